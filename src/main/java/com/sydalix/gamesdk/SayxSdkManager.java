/*
 * Exposes the SDK's public entry points as a lazily created singleton that keeps no state of its
 * own and forwards each call to the InnerSdkManager singleton. Most calls, including init, login,
 * payment, role submission, logout, account switch and recycle, plus the private float view,
 * user-center and exit helpers, are wrapped in a Runnable and passed to runUiThread, which hands
 * it to InnerSdkManager.runMainThread. setScreenOrientation, the two listener registrations and
 * setFloatInitXY instead call through directly on the caller's thread. Most methods first write a
 * debug line under the "sayx_sdk" log tag.
 */
package com.sydalix.gamesdk;

import android.app.Activity;
import android.util.Log;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.listener.OnLoginListener;
import com.sydalix.gamesdk.listener.OnLogoutListener;
import com.sydalix.gamesdk.listener.OnPaymentListener;
import com.sydalix.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sydalix.gamesdk.model.CustomPayParam;
import com.sydalix.gamesdk.model.RoleInfo;

public class SayxSdkManager {

    /**
     * Holder idiom: the JVM initializes SingletonHolder only when getInstance first reads it, so
     * the manager is created on first use, and because class initialization runs once, concurrent
     * first callers share one instance without explicit locking.
     */
    public static class SingletonHolder {
        public static final SayxSdkManager instance = new SayxSdkManager();
    }

    public static SayxSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private SayxSdkManager() {
    }

    /**
     * Differs from initSdk only in passing true instead of false as the third argument to the
     * inner initSdk; what that flag changes is decided inside InnerSdkManager.
     */
    public void applyPermissionWithInitSdk(final Activity activity, final OnInitSdkListener onInitSdkListener) {
        Log.d("sayx_sdk", "SayxSdkManager applyPermissionWithInitSdk");
        // The parameters are final so the anonymous Runnable can capture them when it runs later
        // on the thread chosen by runMainThread.
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().initSdk(activity, onInitSdkListener, true);
            }
        });
    }

    public void initSdk(final Activity activity, final OnInitSdkListener onInitSdkListener) {
        Log.d("sayx_sdk", "SayxSdkManager initSdk");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().initSdk(activity, onInitSdkListener, false);
            }
        });
    }

    /**
     * isShowQuickLogin is passed unchanged to the inner showLogin.
     */
    public void showLogin(final boolean isShowQuickLogin) {
        Log.d("sayx_sdk", "SayxSdkManager showLogin");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().showLogin(isShowQuickLogin);
            }
        });
    }

    private void showFloatView() {
        Log.d("sayx_sdk", "SayxSdkManager showFloatView:");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().showFloatView();
            }
        });
    }

    private void removeFloatView() {
        Log.d("sayx_sdk", "SayxSdkManager removeFloatView:");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().removeFloatView();
            }
        });
    }

    /**
     * Converts the flag to an integer code before forwarding: true becomes 1 and false becomes 2,
     * so setScreenOrientation(false) passes 2. This call is not posted through runUiThread.
     */
    public void setScreenOrientation(boolean isPortrait) {
        Log.d("sayx_sdk", "SayxSdkManager setScreenOrientation:" + isPortrait);
        InnerSdkManager.getInstance().setScreenOrientation(isPortrait ? 1 : 2);
    }

    /**
     * Registration runs directly on the caller's thread, unlike the login, payment and logout
     * calls, which are posted through runUiThread.
     */
    public void addLoginListener(OnLoginListener onLoginListener) {
        Log.d("sayx_sdk", "SayxSdkManager addLoginListener");
        InnerSdkManager.getInstance().addLoginListener(onLoginListener);
    }

    public void addLogoutListener(OnLogoutListener onLogoutListener) {
        Log.d("sayx_sdk", "SayxSdkManager addLogoutListener");
        InnerSdkManager.getInstance().addLogoutListener(onLogoutListener);
    }

    /**
     * The log line for this method reads "payLoginListener", so search the logs for that text
     * rather than "showPay".
     */
    public void showPay(final CustomPayParam customPayParam, final OnPaymentListener onPaymentListener) {
        Log.d("sayx_sdk", "SayxSdkManager payLoginListener");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().showPay(customPayParam, onPaymentListener);
            }
        });
    }

    public void setRole(final RoleInfo roleInfo, final SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        Log.d("sayx_sdk", "SayxSdkManager setRole");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().setRole(roleInfo, submitRoleInfoCallBack);
            }
        });
    }

    public void logout() {
        Log.d("sayx_sdk", "SayxSdkManager logout");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().logout();
            }
        });
    }

    public void switchAccount() {
        Log.d("sayx_sdk", "SayxSdkManager switchAccount");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().switchAccount();
            }
        });
    }

    /**
     * The coordinates are forwarded unchanged and on the caller's thread, with no range check
     * here.
     */
    public void setFloatInitXY(int x, int y) {
        Log.d("sayx_sdk", "SayxSdkManager setFloatInitXY");
        InnerSdkManager.getInstance().setFloatInitXY(x, y);
    }

    private void openUcenter() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().openUcenter();
            }
        });
    }

    private void exitGame() {
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().exitGame();
            }
        });
    }

    public void recycle() {
        Log.d("sayx_sdk", "SayxSdkManager recycle");
        runUiThread(new Runnable() {
            @Override
            public void run() {
                InnerSdkManager.getInstance().recycle();
            }
        });
    }

    /**
     * Every posted call in this class goes through this one method, so changing how it dispatches
     * changes the threading of all of them at once.
     */
    public void runUiThread(Runnable runnable) {
        InnerSdkManager.getInstance().runMainThread(runnable);
    }
}

/*
 * Drives the host side of a game SDK whose implementation lives in a separately loaded plugin.
 * initSdk may first show a one-time consent dialog and a permission request, then loadSdk loads
 * the plugin off the main thread and starts the core through SayxSdkCore. Game calls such as
 * login, pay and role submission are forwarded to that core on the main thread. The success and
 * error methods post results to the listeners the game registered. The static load state and
 * isInit decide which calls may run, and mainHandler also drives the plugin update dialog.
 */
package com.sydalix.gamesdk.inner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.listener.OnLoginListener;
import com.sydalix.gamesdk.listener.OnLogoutListener;
import com.sydalix.gamesdk.listener.OnPaymentListener;
import com.sydalix.gamesdk.listener.OnPermissionsListener;
import com.sydalix.gamesdk.listener.SubmitRoleInfoCallBack;
import com.sydalix.gamesdk.model.CustomPayParam;
import com.sydalix.gamesdk.model.LoginErrorMsg;
import com.sydalix.gamesdk.model.LogincallBack;
import com.sydalix.gamesdk.model.PaymentCallbackInfo;
import com.sydalix.gamesdk.model.PaymentErrorMsg;
import com.sydalix.gamesdk.model.RoleInfo;
import com.sydalix.gamesdk.util.DialogSDKUpdateUtil;
import com.sydalix.gamesdk.util.DialogUtil;
import com.sydalix.gamesdk.util.InstallOpenBugFix;
import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.PermissionUtils;
import com.sydalix.gamesdk.util.PermissionsDialog;
import com.sydalix.gamesdk.util.ReflectUtils;
import com.sydalix.gamesdk.util.SPUtils;
import com.sydalix.gamesdk.util.ThreadPoolUtil;

import java.util.List;

@SuppressLint("HandlerLeak")
public class InnerSdkManager {
    /**
     * Activity from the latest initSdk call; getAppContext, the dialogs and every core call that
     * needs a context use it, so all of them rely on initSdk having run first.
     */
    private Activity context;
    private OnInitSdkListener onInitSdkListener;
    private OnLoginListener onLoginListener;
    private OnLogoutListener onLogoutListener;
    private OnPaymentListener paymentListener;
    private SubmitRoleInfoCallBack submitRoleInfoCallBack;
    /**
     * Kept here because the core may not be started yet: setScreenOrientation stores it, and
     * loadSdk passes it to the core right after the core's init.
     */
    private int screenOrientation = 0;
    /**
     * Set by the update dialog's confirm button just before it wakes the waiting thread, so that
     * thread can read the user's choice once it resumes.
     */
    public boolean toDown = false;
    /**
     * Message kinds handled by mainHandler to drive the plugin update dialog and its progress bar.
     */
    public static final int SDK_UPDATE = 1001;
    public static final int SDK_DOWN_PROGRESS = 1002;
    public static final int SDK_DOWN_SUCCESS = 1003;
    public static final int SDK_DOWN_FAIL = 1004;
    public static final int SDK_DOWN_ALL_SIZE = 1005;
    public static final int SDK_DOWN_UPDATE_DESC = 1006;
    /**
     * Total size from SDK_DOWN_ALL_SIZE and the running sum of SDK_DOWN_PROGRESS chunks; together
     * they give the percent shown in the dialog.
     */
    private int allNeedUpdateSize = 0;
    private int lengths = 0;
    /**
     * Text from SDK_DOWN_UPDATE_DESC, shown by the SDK_UPDATE dialog, so that message has to
     * arrive first for the text to appear.
     */
    private String desc;
    // 0 为没有初始化，1为已经初始化或正在初始化,2表示显示了同意弹框还没有加载SDK
    private static int loadingSdkOrSuccess = 0;
    /**
     * Float view start position, held until onInitSuccess passes it to the core.
     */
    private int floatInitX;
    private int floatInitY;
    /**
     * True only from onInitSuccess until a later onInitError; showLogin and setScreenOrientation
     * check it before touching the core.
     */
    private boolean isInit = false;

    /**
     * Private so the instance in SingletonHolder is the only one.
     */
    private InnerSdkManager() {
    }

    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    //横屏还是竖屏
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        if (isInit) {
            SayxSdkCore.getInstance().setScreenOrientation(screenOrientation);
        }
    }

    /**
     * Throws NullPointerException if called before initSdk, because context is null until then.
     */
    public Context getAppContext() {
        return context.getApplicationContext();
    }

    public Activity getActivity() {
        return context;
    }

    public OnInitSdkListener getOnInitSdkListener() {
        return onInitSdkListener;
    }

    /**
     * Keeps the activity and listener and sets up helpers with the Application. It then either
     * hands off to the consent dialog, whose confirm button resumes the flow, or goes straight on;
     * isApplyPermission picks between the permission request and a direct plugin load.
     */
    public void initSdk(Activity context, OnInitSdkListener onInitSdkListener, boolean isApplyPermission) {
        this.context = context;
        this.onInitSdkListener = onInitSdkListener;
        InstallOpenBugFix.bugFix(context.getApplication());
        Logger.init(context.getApplication());
        // showPermissions returns true when it shows the dialog, so the rest must not run now;
        // confirm runs the same branch later.
        if (showPermissions(context, isApplyPermission)) return;
        if (isApplyPermission) {
            applyPermission();
        } else {
            loadSdk();
        }
    }

    /**
     * The dialog is shown only until the user confirms once: confirm stores the flag, so later
     * calls return false at once. While the dialog is open, the plugin is loaded in the background
     * so the agreement link can work and loadSdk can skip reloading.
     */
    private boolean showPermissions(Context context, boolean isApplyPermission) {
        if (SPUtils.getInstance().getBoolean("SP_LOCAL_SHOW_PERMISSIONS_KEY", false)) {
            return false;
        }
        // Runs the same load as loadSdk while the dialog is open; its result only changes the
        // state, and failures are reported inside load itself.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return SayxSdkDL.getInstance().load();

            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                // Setting state 2 lets the confirm path skip a second load. If the user confirms
                // before this runs, loadSdk starts its own full load and the state stays 1.
                if (loaded && loadingSdkOrSuccess == 0) {
                    loadingSdkOrSuccess = 2;
                }
            }
        }.executeOnExecutor(ThreadPoolUtil.THREAD_POOL_EXECUTOR);
        PermissionsDialog.showDialog(context, new OnPermissionsListener() {
            @Override
            public void confirm() {
                // Stored before continuing, so the dialog is not shown again on later initSdk
                // calls even if loading then fails.
                SPUtils.getInstance().put("SP_LOCAL_SHOW_PERMISSIONS_KEY", true);
                if (isApplyPermission) {
                    applyPermission();
                } else {
                    loadSdk();
                }
            }

            @Override
            public void cancel() {
                ((Activity) context).finish();
            }

            @Override
            public void clickLink(View view) {
                // The agreement comes from the core, so it needs state 2 (preloaded) or 1 (loading
                // or done); in state 0 only a notice is shown.
                if (loadingSdkOrSuccess > 0) {
                    SayxSdkCore.getInstance().getUserAgreement(context);
                } else {
                    Toast.makeText(context, "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
                }
            }
        });
        return true;
    }

    /**
     * Runs the load state machine. State 0 starts a background load. State 2 means the plugin is
     * already loaded, so only the core is started. State 1 means another load is running or
     * finished, and the call is ignored.
     */
    public void loadSdk() {
        if (loadingSdkOrSuccess > 0) {
            if (loadingSdkOrSuccess == 2) {
                // Runs on the caller's thread with no background load, since the preload in
                // showPermissions already did that work.
                SayxSdkCore.getInstance().init(getInstance().getActivity());
                SayxSdkCore.getInstance().setScreenOrientation(screenOrientation);
                loadingSdkOrSuccess = 1;
            } else {
                Logger.e("正在初始化或已经初始化成功，不需要再次初始化");
            }
            return;
        }
        // Set before the task starts, so a second loadSdk during the load takes the state 1 branch
        // instead of loading twice.
        loadingSdkOrSuccess = 1;
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                return SayxSdkDL.getInstance().load();

            }

            @Override
            protected void onPostExecute(Boolean loaded) {
                // onPostExecute runs on the main thread, so the core is started there. This method
                // never reports success itself; isInit only turns true in onInitSuccess.
                if (loaded) {
                    try {
                        SayxSdkCore.getInstance().init(getInstance().getActivity());
                        SayxSdkCore.getInstance().setScreenOrientation(screenOrientation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // onInitError resets the state to 0, so a later loadSdk can try the whole
                        // load again.
                        onInitError("-1", "插件加载失败,请重新打开应用");
                    }
                } else {
                    onInitError("-1", "插件加载失败,请重新打开应用");
                }
            }
        }.executeOnExecutor(ThreadPoolUtil.THREAD_POOL_EXECUTOR);
    }

    /**
     * Both the granted and the denied outcome call loadSdk, so init continues whether or not the
     * permissions are granted.
     */
    private void applyPermission() {
        Logger.e("start applyPermission");
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.PHONE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                //执行加载远程
                Logger.d("onGranted:" + permissionsGranted.toString());
                loadSdk();
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                if (!permissionsDeniedForever.isEmpty()) {
                    Logger.d("权限被永远拒绝！");
                }
                Logger.d("权限拒绝！");
                loadSdk();
            }
        }).theme(new PermissionUtils.ThemeCallback() {
            @Override
            public void onActivityCreate(Activity activity) {
                // Runs when the permission helper's activity is created and makes its window
                // fullscreen, laid out without screen-edge limits.
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }).request();
    }


    public void addLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void addLogoutListener(OnLogoutListener onLogoutListener) {
        this.onLogoutListener = onLogoutListener;
    }

    /**
     * The listener is stored before the call, so a second showPay replaces it, and later
     * paymentSuccess or paymentError calls reach only the latest one. The core receives the
     * parameters as a Gson JSON string, not as the model object.
     */
    public void showPay(CustomPayParam customPayParam, OnPaymentListener paymentListener) {
        this.paymentListener = paymentListener;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                SayxSdkCore.getInstance().showPay(context, gson.toJson(customPayParam));
            }
        });
    }

    /**
     * Same pattern as showPay: the callback is kept for submitSuccess and submitFail, and the role
     * goes to the core as Gson JSON.
     */
    public void setRole(RoleInfo roleInfo, SubmitRoleInfoCallBack submitRoleInfoCallBack) {
        this.submitRoleInfoCallBack = submitRoleInfoCallBack;
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                SayxSdkCore.getInstance().setRole(gson.toJson(roleInfo));
            }
        });
    }

    /**
     * Marks the SDK ready on the main thread. It closes the waiting dialog, sets isInit and state
     * 1, and pushes the stored float position to the core before the game hears of success, so the
     * game may call showLogin from its callback.
     */
    public void onInitSuccess(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                isInit = true;
                loadingSdkOrSuccess = 1;
                SayxSdkCore.getInstance().setFloatInitXY(floatInitX, floatInitY);
                Logger.e("callback onInitSuccess");
                onInitSdkListener.initSuccess(code, msg);
            }
        });
    }

    public void exitGame() {
        SayxSdkCore.getInstance().exitGame();
    }

    /**
     * Undoes init on the main thread; state 0 lets the next loadSdk start a fresh load.
     */
    public void onInitError(final String code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                isInit = false;
                loadingSdkOrSuccess = 0;
                Logger.e("callback onInitError");
                onInitSdkListener.initError(code, msg);
            }
        });
    }

    /**
     * Allowed only after onInitSuccess; before that a toast is shown and nothing is queued for
     * later.
     */
    public void showLogin(boolean isShowQuickLogin) {
        if (isInit) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    SayxSdkCore.getInstance().showLogin(context, isShowQuickLogin);
                }
            });
        } else {
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This and the result callbacks below are dropped when no listener is registered, and are
     * otherwise delivered on the main thread through mainHandler.
     */
    public void loginSuccess(final LogincallBack logincallBack) {
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback loginSuccess");
                    onLoginListener.loginSuccess(logincallBack);
                }
            });
        }
    }

    public void loginError(final int code, final String msg) {
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback loginError");
                    onLoginListener.loginError(new LoginErrorMsg(code, msg));
                }
            });

        }
    }

    /**
     * Removes the float view before the core's logout; logoutSuccess and logoutError remove it
     * again before notifying the game.
     */
    public void logout() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                SayxSdkCore.getInstance().removeFloatView();
                SayxSdkCore.getInstance().logout();
            }
        });
    }

    public void switchAccount() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                SayxSdkCore.getInstance().removeFloatView();
                SayxSdkCore.getInstance().switchAccount();
            }
        });
    }

    public void openUcenter() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                SayxSdkCore.getInstance().openUcenter();
            }
        });
    }

    public void paymentSuccess(final String msg, final float money) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback paymentSuccess");
                    paymentListener.paymentSuccess(new PaymentCallbackInfo(msg, money));
                }
            });

        }
    }

    public void paymentError(final int code, final String msg, final float money) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback paymentError");
                    paymentListener.paymentError(new PaymentErrorMsg(code, msg, money));
                }
            });
        }
    }

    public void submitSuccess() {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback submitSuccess");
                    submitRoleInfoCallBack.submitSuccess();
                }
            });
        }
    }

    public void submitFail(final String msg) {
        if (submitRoleInfoCallBack != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback submitFail");
                    submitRoleInfoCallBack.submitFail(msg);
                }
            });
        }
    }

    /**
     * type, code and msg go to the game unchanged, after the float view has been removed.
     */
    public void logoutSuccess(final int type, final String code, final String msg) {
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback logoutSuccess");
                    SayxSdkCore.getInstance().removeFloatView();
                    onLogoutListener.logoutSuccess(type, code, msg);
                }
            });
        }
    }

    public void logoutError(final int type, final String code, final String msg) {
        if (onLogoutListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    Logger.e("callback logoutError");
                    SayxSdkCore.getInstance().removeFloatView();
                    onLogoutListener.logoutError(type, code, msg);
                }
            });
        }
    }

    /**
     * Only stores the position, which reaches the core in onInitSuccess, so it has to be called
     * before init completes to take effect.
     */
    public void setFloatInitXY(int x, int y) {
        floatInitX = x;
        floatInitY = y;
    }

    /**
     * 手动移除悬浮窗，不会触发登出回调
     */
    public void removeFloatView() {
        // context is set only by initSdk, so before that this does nothing. The
        // ExceptionInInitializerError catch covers a first SayxSdkCore.getInstance that fails
        // while building its reflective handle.
        if (context != null) {
            try {
                SayxSdkCore.getInstance().removeFloatView();
            } catch (ExceptionInInitializerError | ReflectUtils.ReflectException e) {
                e.printStackTrace();
            }
        }
    }

    public void showFloatView() {
        if (context != null) {
            SayxSdkCore.getInstance().showFloatView();
        }
    }


    /**
     * Always posts, even when already on the main thread, so the runnable runs after the current
     * message and never inline.
     */
    public void runMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * A null token removes every pending runnable and message; System.exit(0) then ends the
     * process, so nothing after this call runs.
     */
    public void recycle() {
        mainHandler.removeCallbacksAndMessages(null);
        System.exit(0);
    }

    /**
     * Maps only to states 0 and 1, so state 2 is lost: after true, loadSdk logs and returns; after
     * false, it does a full reload.
     */
    public void setHasInitSdk(boolean hasInitSdk) {
        loadingSdkOrSuccess = hasInitSdk ? 1 : 0;
    }
    /**
     * True in state 1 or 2, so a preloaded plugin whose core is not started yet also counts.
     */
    public boolean getHasInitSdk(){
        return loadingSdkOrSuccess>0;
    }

    /**
     * The instance is created on first getInstance, and class initialisation makes that creation
     * happen once.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

    @SuppressLint("HandlerLeak")
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_UPDATE:
                    final Thread t = (Thread) msg.obj;
                    DialogSDKUpdateUtil.showDialog(context, desc, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            toDown = true;
                            synchronized (t) {
                                t.notify();
                            }
                        }

                    });

                    break;
                case SDK_DOWN_PROGRESS:
                    // arg1 is the size of the latest chunk. The percent is the running sum over
                    // the total, computed in float and truncated: 512 of 2048 gives 25.
                    lengths += msg.arg1;
                    DialogSDKUpdateUtil.setProgress((int) (((float) lengths * 100) / allNeedUpdateSize));
                    break;
                case SDK_DOWN_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    break;
                case SDK_DOWN_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(context, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    break;
                case SDK_DOWN_ALL_SIZE:
                    // This has to arrive before progress messages, since the percent divides by
                    // it.
                    allNeedUpdateSize = msg.arg1;
                    Logger.e("down", "all size:" + allNeedUpdateSize);
                    break;
                case SDK_DOWN_UPDATE_DESC:
                    desc = (String) msg.obj;
                    break;
                default:
                    break;
            }
        }
    };
}

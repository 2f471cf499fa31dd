/*
 * Bridges the host application's lifecycle to the game SDK. onCreate registers one
 * IZSGameActivityListener with ZSGameSDK, and that listener mostly just logs each activity event.
 * Three events do more. A game logout is forwarded to SayxSdkManager.logout. Activity destruction
 * asks SayxSdkManager to recycle. The back key runs a two-press exit check based on exitTime. The
 * other application hooks only log.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sydalix.gamesdk.SayxSdkManager;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSApplication implements IApplication {

    private Context mContext;
    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 puts
     * the first press in the hint branch, since the current epoch time minus 0 is far above 2000.
     */
    private long exitTime =0 ;

    public ZSApplication(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Application application) {
        //注册监听事件
        ZSGameSDK.getInstance().setActivityListener(new IZSGameActivityListener() {
            @Override
            public void onGameLogout() {
                ZSLog.w("zsgame", " onGameLogout");
                SayxSdkManager.getInstance().logout();
            }

            @Override
            public void onCreate(Activity activity) {
                ZSLog.w("zsgame", " onCreate");
            }

            @Override
            public void onStart(Activity activity) {
                ZSLog.w("zsgame", " onStart");
            }

            @Override
            public void onRestart(Activity activity) {
                ZSLog.w("zsgame", " onRestart");
            }

            @Override
            public void onResume(Activity activity) {
                ZSLog.w("zsgame", " onResume");
            }

            @Override
            public void onPause(Activity activity) {
                ZSLog.w("zsgame", " onPause");
            }

            @Override
            public void onStop(Activity activity) {
                ZSLog.w("zsgame", " onStop");
            }

            @Override
            public void onDestroy(Activity activity) {
                ZSLog.w("zsgame", " onDestroy");
                //通知SDK回收资源
                SayxSdkManager.getInstance().recycle();
            }

            @Override
            public void onBackPressed(Activity activity) {
                ZSLog.w("zsgame", " onBackPressed");
            }

            @Override
            public void onNewIntent(Activity activity, Intent intent) {
                ZSLog.w("zsgame", " onNewIntent");
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
                ZSLog.w("zsgame", " onActivityResult");
            }

            @Override
            public boolean onKeyDown(Activity activity, int keyCode, KeyEvent keyEvent) {
                ZSLog.w("zsgame", " onKeyDown");
                // Keys other than back return false, so the activity handles them normally.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                //退出提示
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    // Worked case: a press at time t shows this hint and records t. A second press
                    // at t+1500 gives 1500, which is not above 2000, so the else branch exits. A
                    // press at t+2500 shows the hint again and restarts the window.
                    Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    // System.exit(0) follows finish, so the whole process ends rather than only
                    // this screen.
                    activity.finish();
                    System.exit(0);
                }
                // The back key is consumed, so the hint does not close the activity.
                return true;
            }

            @Override
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                ZSLog.w("zsgame", " onConfigurationChanged");
            }

            @Override
            public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                ZSLog.w("zsgame", " onRequestPermissionResult");
            }
        });
    }

    @Override
    public void onAttachBaseContext(Context base,Application application) {
        ZSLog.w("zsgame", "onAttachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, Application application) {
        ZSLog.w("zsgame", "onConfigurationChanged");
    }

    @Override
    public void onTerminate(Application application) {
        ZSLog.w("zsgame", "onTerminate");
    }
}

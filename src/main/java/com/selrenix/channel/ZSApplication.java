/*
 * Connects the game SDK's application and activity lifecycle to the payment center's user-center
 * floating window. onCreate first fetches the shared PaymentCenterInstance and its user-center
 * API. It then registers an activity listener with ZSGameSDK that shows the float on each resume
 * and closes it on stop. A game logout closes the float, finishes the user center and exits the
 * payment center. Activities created before ZSInit.onInit has run are kept in the static
 * mActivity. The remaining application callbacks only log.
 */
package com.selrenix.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSApplication implements IApplication {
    /**
     * Shared across the process; it is written only while ZSInit.isInit() is false, so it holds
     * the most recent activity created before initialization.
     */
    public static Activity mActivity = null;
    private Context mContext;
    private PaymentCenterInstance mInstance = null;
    private PaymentUsercenterContro mUserCenter = null;

    public ZSApplication(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Application application) {
        // Both fields must be set before the listener is registered, because its callbacks
        // dereference mUserCenter and mInstance without null checks.
        mInstance = PaymentCenterInstance.getInstance(mContext);
        mUserCenter = mInstance.getUsercenterApi(mContext);
        ZSGameSDK.getInstance().setActivityListener(new IZSGameActivityListener() {
            @Override
            public void onCreate(Activity zsActivity) {
                // Once ZSInit.onInit has set its static flag, later activities no longer replace
                // mActivity.
                if (!ZSInit.isInit()) {
                    mActivity = zsActivity;
                }
            }

            @Override
            public void onStart(Activity zsActivity) {

            }

            @Override
            public void onResume(Activity zsActivity) {
                // Paired with closeFloat in onStop, so the float is visible only while a game
                // activity is in the foreground.
                mUserCenter.showFloat();
            }

            @Override
            public void onPause(Activity zsActivity) {

            }

            @Override
            public void onStop(Activity zsActivity) {
                mUserCenter.closeFloat();
            }

            @Override
            public void onRestart(Activity zsActivity) {

            }

            @Override
            public void onNewIntent(Activity zsActivity,Intent intent) {

            }

            @Override
            public void onDestroy(Activity zsActivity) {

            }

            @Override
            public void onGameLogout() {
                // Tear-down order: the float is hidden, then the user center is finished, then the
                // payment center itself is exited.
                mUserCenter.closeFloat();
                mUserCenter.finish();
                mInstance.exit();

            }

            @Override
            public void onActivityResult(Activity zsActivity, int requestCode, int resultCode, Intent data) {

            }

            @Override
            public void onRequestPermissionResult(Activity zsActivity, int requestCode, String[] permissions, int[] grantResults) {
            }

            @Override
            public boolean onKeyDown(Activity zsActivity, int keyCode, KeyEvent event) {
                // Always returns false, so no key event is claimed here.
                return false;
            }

            @Override
            public void onBackPressed(Activity zsActivity) {

            }

            @Override
            public void onConfigurationChanged(Activity zsActivity, Configuration newConfig) {

            }

        });
    }


    @Override
    public void onAttachBaseContext(Context context, Application application) {
        ZSLog.w("zsgame", "onAttachBaseContext");

    }

    @Override
    public void onConfigurationChanged(Configuration configuration, Application application) {
        ZSLog.w("zsgame", "onConfigurationChanged");
    }

    @Override
    public void onTerminate(Application application) {
        ZSLog.w("zsgame", "onTerminate");
    }


}

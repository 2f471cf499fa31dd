/*
 * Starts the game SDK for the stored activity and reports the outcome. onInit hands the activity
 * to SayxSdkManager.applyPermissionWithInitSdk. Whichever callback fires passes true or false,
 * with the SDK's message, to ZSGameSDK.setInitState.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sydalix.gamesdk.SayxSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSInit implements IZSInit {
    private Activity mActivity;

    public ZSInit(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onInit() {
        ZSLog.w( "zsgame", "onInit() : " + mActivity);
        //初始化
        SayxSdkManager.getInstance().applyPermissionWithInitSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                // Both callbacks ignore the code argument. Only msg reaches setInitState, so
                // callers see the outcome as a boolean plus text.
                ZSLog.w("MainActivity", "初始化成功了 " + msg);

                //------------初始化回调------------
                ZSGameSDK.getInstance().setInitState(true,msg);
            }

            @Override
            public void initError(String code, String msg) {
                ZSLog.w("MainActivity", "初始化失败了 " + msg);

                //------------初始化回调------------
                ZSGameSDK.getInstance().setInitState(false,msg);
            }
        });
    }


}

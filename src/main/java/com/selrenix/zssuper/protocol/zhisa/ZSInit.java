package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sydalix.gamesdk.SayxSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * Starts the Sayx SDK, which asks for permissions first, and reports the outcome to ZSGameSDK.
 */
public class ZSInit implements IZSInit {
    private Activity mActivity;

    public ZSInit( Activity cd) {
        mActivity = cd;
    }

    @Override
    public void onInit() {
        ZSLog.w( "zsgame", "onInit() : " + mActivity);
        //初始化
        SayxSdkManager.getInstance().applyPermissionWithInitSdk(mActivity, new OnInitSdkListener() {
            @Override
            public void initSuccess(String s, String s1) {
                // The second string is passed on as the init message on both success and failure.
                ZSLog.w("MainActivity", "初始化成功了 " + s1);

                //------------初始化回调------------
                ZSGameSDK.getInstance().setInitState(true,s1);
            }

            @Override
            public void initError(String s, String s1) {
                ZSLog.w("MainActivity", "初始化失败了 " + s1);

                //------------初始化回调------------
                ZSGameSDK.getInstance().setInitState(false,s1);
            }
        });
    }


}

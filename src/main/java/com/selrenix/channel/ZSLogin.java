/*
 * Starts the channel login: onLogin fetches the shared payment center, calls findUserInfo and then
 * opens the login flow with go2Login. The outcome arrives through the login callback registered in
 * ZSInit.onInit.
 */
package com.selrenix.channel;

import android.app.Activity;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSLogin implements IZSLogin {
    private Activity mActivity;
    private PaymentCenterInstance mInstance = null;
    public ZSLogin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLogin() {
        ZSLog.w("zsgame", "onLogin()");
        mInstance = PaymentCenterInstance.getInstance(mActivity);
        mInstance.findUserInfo();
        mInstance.go2Login(mActivity);
    }
}

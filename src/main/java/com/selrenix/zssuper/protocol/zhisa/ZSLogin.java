/*
 * Opens the SDK login screen and translates its results. onLogin shows the login UI, then
 * registers a login listener and a logout listener on SayxSdkManager. A successful login is
 * repackaged into a ZSLoginInfo and passed to ZSGameSDK.setLoginState along with the stored
 * activity. A failed login passes an empty ZSLoginInfo instead. Logout outcomes reach
 * setLogoutState only as a boolean.
 */
package com.selrenix.zssuper.protocol.zhisa;

import android.app.Activity;

import com.sydalix.gamesdk.SayxSdkManager;
import com.sydalix.gamesdk.listener.OnLoginListener;
import com.sydalix.gamesdk.listener.OnLogoutListener;
import com.sydalix.gamesdk.model.LoginErrorMsg;
import com.sydalix.gamesdk.model.LogincallBack;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class ZSLogin implements IZSLogin{

    private Activity mActivity;
    public ZSLogin(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onLogin() {
        ZSLog.w( "zsgame", "onLogin()");
        //-----------------------------登录按钮-----------------
        //显示登录界面
        SayxSdkManager.getInstance().showLogin(true);

        //-----------------------------登录回调------------------
        SayxSdkManager.getInstance().addLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack logincallBack) {
                ZSLog.w("zsgame", "logincallBack.authInfo:" + logincallBack.authInfo);
                //登录成功以后，按此格式传值
                ZSLoginInfo loginInfo = new ZSLoginInfo();
                // user_token becomes the access token and mem_id becomes the channel user id.
                // authInfo is only logged and is not forwarded.
                loginInfo.setAccess_token(logincallBack.user_token);
                loginInfo.setChannel_user_id(logincallBack.mem_id);
                loginInfo.setMsg("登录成功");

                //设置悬浮按钮初始坐标
                SayxSdkManager.getInstance().setFloatInitXY(200,700);

                //登录回调
                ZSGameSDK.getInstance().setLoginState(mActivity,true,loginInfo);
            }

            @Override
            public void loginError(LoginErrorMsg loginErrorMsg) {
                // A login error forwards a fresh ZSLoginInfo with no fields set. The LoginErrorMsg
                // details are dropped, so the receiver sees only the false flag.
                ZSGameSDK.getInstance().setLoginState(mActivity,false,new ZSLoginInfo());
            }
        });

        //-----------------------------退出回调------------------
        SayxSdkManager.getInstance().addLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                ZSLog.w("zsgame", "addLogoutListener : " + code + "      " + msg+"       i  "+type);

                // type, code and msg are only logged. setLogoutState receives just true here, and
                // false in logoutError.
                ZSGameSDK.getInstance().setLogoutState(true);
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                ZSLog.w("zsgame", "addLogoutListener : " + code + "      " + msg+"       i  "+type);
                ZSGameSDK.getInstance().setLogoutState(false);
            }
        });
    }
}

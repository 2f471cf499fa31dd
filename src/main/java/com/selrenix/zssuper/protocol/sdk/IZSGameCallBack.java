/*
 * Callbacks that report init, login, pay and logout results as int codes; ZSGameCode defines
 * matching values.
 */
package com.selrenix.zssuper.protocol.sdk;

import com.selrenix.zssuper.protocol.response.ZSUserInfo;

public interface IZSGameCallBack {
    void onInitState(int resultCode, String resultMsg);

    void LoginState(int resultCode, ZSUserInfo user);

    void onPayState(int resultCode);

    void onLogout(int resultCode);

}

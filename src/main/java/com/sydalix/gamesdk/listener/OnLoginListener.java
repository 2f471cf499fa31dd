/*
 * Receives the login outcome: the plug-in's login result, or an error code and message.
 */
package com.sydalix.gamesdk.listener;

import com.sydalix.gamesdk.model.LoginErrorMsg;
import com.sydalix.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}

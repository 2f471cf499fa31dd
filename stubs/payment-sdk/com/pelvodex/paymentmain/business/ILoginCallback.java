package com.pelvodex.paymentmain.business;

/**
 * Stand-in for the payment SDK's login callback (the real SDK is not available).
 */
public interface ILoginCallback {
    /**
     * @param response JSON with login_state, uname, uid, token, session, isAuthenticated, birthday
     *                 and the optional real-name fields
     */
    void onLoginSuccess(String response);

    void onLoginFail(String loginCode, String errorMsg);
}

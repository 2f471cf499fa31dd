package com.pelvodex.paymentmain.business;

/**
 * Stand-in for the payment SDK's logout callback (the real SDK is not available).
 */
public interface ILogoutCallback {
    /**
     * @param response JSON with loginOutCode, uid and uname
     */
    void onLogoutSuccess(String response);

    void onLogoutFail(String errorMsg);
}

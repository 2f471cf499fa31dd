package com.sydalix.gamesdk.listener;

/**
 * Result of SDK initialisation; both arguments are the code and message the plug-in reports.
 */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);

    /**
     * Both codes are strings here, unlike the int codes of login and payment errors.
     */
    void initError(String code, String msg);
}

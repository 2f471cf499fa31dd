/*
 * Receives the outcome of a logout, with its type, code and message.
 */
package com.sydalix.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int type, String code, String msg);

    void logoutError(int type, String code, String msg);
}

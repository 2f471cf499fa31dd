/*
 * Reports whether a role submission succeeded, with a message on failure.
 */
package com.sydalix.gamesdk.listener;

public interface SubmitRoleInfoCallBack {
    void submitSuccess();

    void submitFail(String msg);
}

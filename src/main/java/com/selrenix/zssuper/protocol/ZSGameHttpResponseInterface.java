/*
 * The four callbacks that a request task reports to, each given the task's integer id.
 */
package com.selrenix.zssuper.protocol;

public interface ZSGameHttpResponseInterface {

    void onSendRequest(int taskId);

    void onResponseSuccess(int taskId, String response);

    void onCancel(int taskId);

    void onException(int taskId, Exception e);

}

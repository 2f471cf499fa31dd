/*
 * Gives each main-thread callback an empty body, so subclasses override only the events they need.
 * Used as it is, every event is received and ignored.
 */
package com.selrenix.zssuper.protocol;

/**
 * Description:
 * <p>
 *     简单回调接口的封装，该类回调只保留{@link ZSGameHttpResponseSimpleHandler#onAsyncResponseSuccess(int, ZSGameResponseResult)}接口
 * </p>
 */

public class ZSGameHttpResponseSimpleHandler extends ZSGameHttpResponseHander{
    @Override
    public void onAsyncSendRequest(int taskId) {

    }

    @Override
    public void onAsyncResponseSuccess(int taskId, ZSGameResponseResult result) {

    }

    @Override
    public void onAsyncCancel(int taskId) {

    }

    @Override
    public void onAsyncException(int taskId, Exception e) {

    }

}

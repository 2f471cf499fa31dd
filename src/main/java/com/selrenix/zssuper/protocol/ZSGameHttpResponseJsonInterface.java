/*
 * Turns the raw success body into a ZSGameResponseResult with Gson and hands it to the abstract
 * typed overload. Malformed JSON is reported through onException instead.
 */
package com.selrenix.zssuper.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * Description:
 * <p>
 *     为了支持{@link ZSGameHttpResponseInterface#onResponseSuccess(int, String)}回调成功事件使用gson直接转对象回调，
 *     这里增加之间json转换层
 * </p>
 */

public abstract class ZSGameHttpResponseJsonInterface implements ZSGameHttpResponseInterface{

    final private static String TAG = ZSGameHttpResponseJsonInterface.class.getSimpleName();

    @Override
    public void onResponseSuccess(int taskId, String response) {

        try {
            // Gson returns null for an empty body, so the typed callback can receive null without
            // any exception.
            ZSGameResponseResult responseResult = new Gson().fromJson(response, ZSGameResponseResult.class);
            onResponseSuccess(taskId, responseResult);
        } catch (JsonSyntaxException e) {
            ZSLog.e(TAG, "onResponseSuccess ---> GSON transition exception " + e.getMessage());
            onException(taskId, e);
        }

    }

    abstract void onResponseSuccess(int taskId, ZSGameResponseResult response);
}

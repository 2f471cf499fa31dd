package com.sydalix.gamesdk.inner;

import com.google.gson.Gson;
import com.sydalix.gamesdk.model.LogincallBack;

/**
 * Handed to the plug-in, which calls these static methods by reflection to report back. Only
 * strings and primitives cross, since the plug-in has its own copies of the model classes; each
 * call is handed on to InnerSdkManager, which moves it to the main thread.
 */
public class SdkHostApi {

    /**
     * The plug-in finds these methods by name and parameter types through reflection, so renaming
     * one or changing its signature breaks it without any compile error.
     */
    public static void onInitSuccess(String code, String msg) {
        InnerSdkManager.getInstance().onInitSuccess(code, msg);
    }

    public static void onInitError(String code, String msg) {
        InnerSdkManager.getInstance().onInitError(code, msg);
    }

    /**
     * @param logincallBackJson a LogincallBack as JSON (mem_id, user_token, authInfo)
     */
    public static void loginSuccess(String logincallBackJson) {
        // A null or empty string gives a null LogincallBack, which is passed on as is; malformed
        // JSON throws back to the plug-in.
        LogincallBack logincallBack = new Gson().fromJson(logincallBackJson, LogincallBack.class);
        InnerSdkManager.getInstance().loginSuccess(logincallBack);
    }

    public static void loginError(int code, String msg) {
        InnerSdkManager.getInstance().loginError(code, msg);
    }

    public static void paymentSuccess(String msg, float money) {
        InnerSdkManager.getInstance().paymentSuccess(msg, money);
    }

    public static void paymentError(int code, String msg, float money) {
        InnerSdkManager.getInstance().paymentError(code, msg, money);
    }

    public static void submitSuccess() {
        InnerSdkManager.getInstance().submitSuccess();
    }

    public static void submitFail(String msg) {
        InnerSdkManager.getInstance().submitFail(msg);
    }

    public static void logoutSuccess(int type, String code, String msg) {
        InnerSdkManager.getInstance().logoutSuccess(type, code, msg);
    }

    public static void logoutError(int type, String code, String msg) {
        InnerSdkManager.getInstance().logoutError(type, code, msg);
    }
}

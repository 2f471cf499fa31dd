package com.sydalix.gamesdk.util;

import android.app.Application;
import android.util.Log;

/**
 * SDK log output to android.util.Log. Nothing is written until {@link #init(Application)} has run,
 * which InnerSdkManager.initSdk does first.
 */
public final class Logger {
    private static final String TAG = "sayx_sdk";
    /**
     * volatile so the value init sets on one thread is seen by loggers on others.
     */
    private static volatile boolean enabled;

    private Logger() {
    }

    public static void init(Application application) {
        // A null application leaves logging off.
        enabled = application != null;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}

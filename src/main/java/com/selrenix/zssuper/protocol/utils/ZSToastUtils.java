/*
 * Shows a short toast with the given message.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.widget.Toast;

public final class ZSToastUtils {

    private ZSToastUtils() {
    }

    public static void showToast(Context context, String msg) {
        // Needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

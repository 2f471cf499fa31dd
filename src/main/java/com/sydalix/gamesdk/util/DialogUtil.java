package com.sydalix.gamesdk.util;

import android.app.Dialog;

/**
 * Holds the SDK's loading dialog, which is closed once init reports back.
 */
public final class DialogUtil {
    private static Dialog loadingDialog;

    private DialogUtil() {
    }

    public static void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when not showing, so the dialog's context is not held.
        loadingDialog = null;
    }
}

package com.pelvodex;

import android.content.Context;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;

/**
 * Stand-in for the payment SDK's resource lookup (the real SDK is not available): ids are
 * resolved by name in the package of the context PaymentCenterInstance.getInstance received.
 * Unknown names give 0.
 */
public class ResourceHelper {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public static int getStyleId(String name) {
        return getId(name, "style");
    }

    private static int getId(String name, String type) {
        Context context = PaymentCenterInstance.getSdkContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}

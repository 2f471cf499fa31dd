package com.selrenix.zssuper.protocol.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.selrenix.zssuper.protocol.model.ZSModeBean;
import com.selrenix.zssuper.protocol.model.ZSModel;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public final class ZSUtils {
    private static final String TAG = ZSUtils.class.getSimpleName();

    private ZSUtils() {
    }

    /**
     * The switch-pay config when the init info has switch_status 1, else the channel config.
     */
    public static ZSModeBean getModelPName() {
        // Any other switch_status, 0 included, picks the channel config.
        String config = ZSGameSDK.getInstance().getInitInfo().getSwitch_status() == 1
                ? ZSModel.getSwitchPayConfig() : ZSModel.getChannelConfig();
        // A null or empty config string makes Gson return null, and getApplicationInterface then
        // fails calling getApplication.
        return new Gson().fromJson(config, ZSModeBean.class);
    }

    /**
     * Builds the class by name: application classes take a Context, the others an Activity.
     * Returns null when it cannot be built.
     */
    public static Object getObjectByFullPackageName(Context context, String className, boolean isApplication) {
        try {
            Class<?> clazz = Class.forName(className);
            if (isApplication) {
                return clazz.getConstructor(Context.class).newInstance(context);
            }
            // A Context that is not an Activity throws ClassCastException here, which is caught
            // below and gives null.
            return clazz.getConstructor(Activity.class).newInstance((Activity) context);
        } catch (Exception e) {
            ZSLog.e(TAG, "can not build " + className + ": " + e);
            return null;
        }
    }

    public static IApplication getApplicationInterface(Context context) {
        // The cast throws ClassCastException when the built class does not implement IApplication;
        // that is not caught.
        return (IApplication) getObjectByFullPackageName(context, getModelPName().getApplication(), true);
    }
}

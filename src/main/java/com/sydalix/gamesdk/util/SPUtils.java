package com.sydalix.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydalix.gamesdk.inner.InnerSdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences of one file, one cached instance per file name. The app context comes from
 * InnerSdkManager, so the first use must follow InnerSdkManager.initSdk.
 */
public final class SPUtils {
    private static final String DEFAULT_NAME = "sayx_sdk_sp";
    /**
     * Reached only inside the synchronized getInstance, so no two threads change the map at once.
     */
    private static final Map<String, SPUtils> INSTANCES = new HashMap<>();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        // The SharedPreferences is fetched once, from the app context current at creation, and
        // kept for the life of this instance.
        sp = InnerSdkManager.getInstance().getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Synchronized so two threads asking for the same name get one shared instance.
     */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new SPUtils(name);
            INSTANCES.put(name, instance);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        // apply writes in the background; a read right after still sees the value.
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when the key is absent.
     */
    public String getString(String key) {
        // An absent key and a stored empty string both give "".
        return sp.getString(key, "");
    }

    /**
     * With commit true the value is written before this returns; otherwise it is written in the
     * background.
     */
    public void put(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = sp.edit().putString(key, value);
        if (commit) {
            // commit writes on the calling thread before returning.
            editor.commit();
        } else {
            editor.apply();
        }
    }
}

/*
 * Loads a JSON file from the app's assets and copies its app, client and channel settings into the
 * ZSGameManager singleton, where later code reads them.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtils {
    private static final String TAG = AssetsUtils.class.getSimpleName();

    private AssetsUtils() {
    }

    /**
     * Reads the JSON config from assets into ZSGameManager; a missing or broken file is only logged.
     */
    public static void readAssetsJson(Context context, String file) {
        InputStream in = null;
        try {
            in = context.getAssets().open(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding waits until all chunks are collected, so a multi-byte UTF-8 character split
            // across two 1024-byte reads is still decoded whole.
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            ZSGameManager manager = ZSGameManager.getInstance();
            // optString gives an empty string for a missing key, so an absent field leaves ""
            // rather than null.
            manager.appId = json.optString("app_id");
            manager.clientId = json.optString("client_id");
            manager.clientKey = json.optString("client_key");
            manager.getConfiguration().channelId = json.optString("channel_id");
            manager.getConfiguration().channelKey = json.optString("channel_key");
        } catch (IOException | JSONException e) {
            ZSLog.e(TAG, "read " + file + " failed: " + e.getMessage());
        } finally {
            // Runs on success and failure alike; in is still null when open itself threw, which
            // closeSilently accepts.
            IoUtils.closeSilently(in);
        }
    }
}

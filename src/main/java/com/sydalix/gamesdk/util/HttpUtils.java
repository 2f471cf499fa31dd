package com.sydalix.gamesdk.util;

import android.os.Message;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.model.SdkPluginInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Blocking HTTP helpers for the plug-in update; call them off the main thread.
 */
public final class HttpUtils {
    /**
     * Milliseconds: 15 s to connect, 30 s between reads.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private HttpUtils() {
    }

    /**
     * Sums the content lengths the server announces for the plugins' urls. A length the server
     * does not give counts as 0.
     *
     * @return the total in bytes, or 0 when any url cannot be reached
     */
    public static int getTotalSize(Map<String, SdkPluginInfo> plugins) {
        if (plugins == null) return 0;
        int total = 0;
        for (SdkPluginInfo info : plugins.values()) {
            HttpURLConnection connection = null;
            try {
                connection = open(info.getUrl());
                // Any status other than 200 aborts the whole sum with 0, so callers cannot tell a
                // failure from an empty total.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Logger.e("down", "size request failed: " + info.getUrl() + " " + connection.getResponseCode());
                    return 0;
                }
                // getContentLength is -1 when the length is unknown or above Integer.MAX_VALUE;
                // the int total holds at most Integer.MAX_VALUE bytes.
                int length = connection.getContentLength();
                if (length > 0) total += length;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
        return total;
    }

    /**
     * Downloads url into the file at path (parent folders are made). Each chunk read is posted to
     * InnerSdkManager's main handler as SDK_DOWN_PROGRESS with the chunk's byte count in arg1.
     * A failed download leaves no file behind.
     */
    public static boolean downloadFile(String url, String path) {
        File file = new File(path);
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e("down", "download failed: " + url + " " + connection.getResponseCode());
                return false;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            // Opening the output replaces any old file at path at once.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    Message message = Message.obtain();
                    message.what = InnerSdkManager.SDK_DOWN_PROGRESS;
                    // arg1 is this chunk's size, not a running total, so the receiver must add
                    // them up; chunks of 8192 and 100 bytes post 8192, then 100.
                    message.arg1 = len;
                    // One message per read, so a 1 MiB file read 8192 bytes at a time posts at
                    // least 128 messages.
                    InnerSdkManager.getInstance().mainHandler.sendMessage(message);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file; the non-200 and folder paths return before any file
            // is opened.
            file.delete();
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }
}

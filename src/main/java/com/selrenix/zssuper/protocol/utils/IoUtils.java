/*
 * Stream helpers that close without raising IOException, and for readAndCloseStream read the
 * stream to its end before closing it.
 */
package com.selrenix.zssuper.protocol.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public final class IoUtils {

    private IoUtils() {
    }

    public static void closeSilently(Closeable closeable) {
        if (closeable != null) {
            try {
                // A failing close is ignored, and callers get no sign of it.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Drains the stream to its end, then closes it.
     */
    public static void readAndCloseStream(InputStream is) {
        if (is == null) {
            return;
        }
        byte[] buffer = new byte[1024];
        try {
            // A read error ends the drain early; the stream is still closed in finally.
            while (is.read(buffer) != -1) {
                // drain
            }
        } catch (IOException ignored) {
        } finally {
            closeSilently(is);
        }
    }
}

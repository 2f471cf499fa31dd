/*
 * Reads a value from the application's manifest meta-data and returns it as text.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MateValueUtils {

    private MateValueUtils() {
    }

    /**
     * The value of a manifest application meta-data entry, or null when there is none.
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall through to null.
            if (info.metaData != null && info.metaData.get(key) != null) {
                // String.valueOf turns non-text entries into text, so a meta-data value the
                // platform parsed as the integer 123 comes back as "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            ZSLog.e("MateValueUtils", e.toString());
        }
        return null;
    }
}

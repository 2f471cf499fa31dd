/*
 * Stores SDK state in one private SharedPreferences file opened from the application context. It
 * holds the device ID, the OAID, an OAID-reading flag and fetch time, the last SDK init time, and
 * string and boolean extras under caller keys. The device ID, init time and extras are written
 * with commit, which writes synchronously. The OAID values use apply, which only queues the disk
 * write. Extras share the file with the fixed keys, so an extra key equal to one of them
 * overwrites it.
 */
package com.sydalix.gamesdk.util.local.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppPreference {
    private final String PREF_FILE_NAME = "com.sydalix.union.sdk.pref";
    private static final String PREF_DEVICE_ID = "pref_device_id";
    private static final String PREF_LAST_INIT_TIME = "pref_last_init_time";
    private static final String PREF_OAID = "pref_oaid";
    private static final String PREF_OAID_READING = "pref_oaid_reading";
    private static final String PREF_OAID_GET_TIME = "pref_oaid_get_time";
    private SharedPreferences sharedPreferences;

    public AppPreference(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 设置设备ID
     */
    public void setDeviceId(String deviceId) {
        sharedPreferences.edit().putString(PREF_DEVICE_ID, deviceId).commit();
    }

    /**
     * 得到设备ID
     *
     * @return 设备ID
     */
    public String getDeviceId() {
        return sharedPreferences.getString(PREF_DEVICE_ID, "");
    }

    /**
     * 设置OAID
     */
    public void setOaid(String oaid) {
        sharedPreferences.edit().putString(PREF_OAID, oaid).apply();
    }

    /**
     * 得到OAID
     *
     * @return OAID
     */
    public String getOaid() {
        return sharedPreferences.getString(PREF_OAID, "");
    }

    /**
     * 记录当前OAID是否正在获取
     */
    public void setOaidReading(boolean reading) {
        sharedPreferences.edit().putBoolean(PREF_OAID_READING, reading).apply();
    }

    /**
     * 当前OAID是否正在获取
     */
    public boolean getOaidReading() {
        // Defaults to true when the flag has never been written.
        return sharedPreferences.getBoolean(PREF_OAID_READING, true);
    }

    /**
     * 记录当前OAID获取时间
     */
    public void setOaidGetTime(long getTime) {
        sharedPreferences.edit().putLong(PREF_OAID_GET_TIME, getTime).apply();
    }

    /**
     * 获取当前OAID获取的时间
     */
    public long getOaidGetTime() {
        return sharedPreferences.getLong(PREF_OAID_GET_TIME, 0L);
    }

    /**
     * 设置执行SDK的时间
     */
    public void updateLastInitTime() {
        sharedPreferences.edit().putLong(PREF_LAST_INIT_TIME, System.currentTimeMillis()).commit();
    }

    /**
     * 得到最后一次执行SDK的时间
     */
    public long getLastInitTime() {
        // With no stored value this returns the current time, so an install that has never
        // recorded an init reads as having just initialized.
        return sharedPreferences.getLong(PREF_LAST_INIT_TIME, System.currentTimeMillis());
    }

    /**
     * Example: with "a" stored, extra "b" and separator "," this stores and returns "a,b"; when
     * the stored value is empty, extra alone is stored with no separator.
     */
    public String appendExtraStr(String key, String extra, String separator) {
        String extraStr = getExtraStr(key);
        if (!TextUtils.isEmpty(extraStr)) {
            extra = extraStr + separator + extra;
        }
        sharedPreferences.edit().putString(key, extra).commit();
        return extra;
    }

    public void setExtraStr(String key, String extra) {
        sharedPreferences.edit().putString(key, extra).commit();
    }

    public String getExtraStr(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setExtraBoolean(String key, boolean extra) {
        sharedPreferences.edit().putBoolean(key, extra).commit();
    }

    public boolean getExtraBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }
}

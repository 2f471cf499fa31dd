/*
 * A process-wide facade over AppPreference, created on the first getInstance call with the app
 * context from InnerSdkManager, so that context must be ready by then. Most methods delegate
 * directly to the preference store for the device ID, OAID fields, last init time and caller-keyed
 * extras. isFirstInitToday compares the stored last init time with the start of the current local
 * day.
 */
package com.sydalix.gamesdk.util.local;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.util.local.preference.AppPreference;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class LocalApi {

    private final AppPreference appPreference;
    private final SimpleDateFormat dateFormat;

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates the instance exactly once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static LocalApi instance = new LocalApi();
    }

    public static LocalApi getInstance() {
        return SingletonHolder.instance;
    }

    private LocalApi() {
        appPreference = new AppPreference(InnerSdkManager.getInstance().getAppContext());
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    }

    public void setDeviceId(String deviceId) {
        appPreference.setDeviceId(deviceId);
    }

    public String getDeviceId() {
        return appPreference.getDeviceId();
    }

    public void setOaid(String oaid) {
        appPreference.setOaid(oaid);
    }

    public String getOaid() {
        return appPreference.getOaid();
    }

    public void setOaidReading(boolean reading) {
        appPreference.setOaidReading(reading);
    }

    public boolean getOaidReading() {
        return appPreference.getOaidReading();
    }

    public void setOaidGetTime(long time) {
        appPreference.setOaidGetTime(time);
    }

    public long getOaidGetTime() {
        return appPreference.getOaidGetTime();
    }

    /**
     * 是否今日第一次执行SDK初始化
     */
    public boolean isFirstInitToday() {
        long lastInit = appPreference.getLastInitTime();
        // Calendar.set with hour, minute and second zero leaves the milliseconds of "now" in
        // place; for example, at 15:20:07.450 todayBegin becomes 00:00:00.450 of the same day.
        Calendar todayZero = Calendar.getInstance();
        todayZero.setTimeZone(TimeZone.getDefault());
        todayZero.set(todayZero.get(Calendar.YEAR),
            todayZero.get(Calendar.MONTH),
            todayZero.get(Calendar.DAY_OF_MONTH),
            0, 0, 0);
        long todayBegin = todayZero.getTimeInMillis();
        // getLastInitTime defaults to the current time when nothing is stored, so before
        // updateLastInitTime has ever run this returns false.
        return lastInit < todayBegin;
    }

    public void updateLastInitTime() {
        appPreference.updateLastInitTime();
    }

    // Some Extra Store
    public void prefSetExtraBoolean(String key, boolean extra) {
        appPreference.setExtraBoolean(key, extra);
    }

    public boolean prefGetExtraBoolean(String key) {
        return appPreference.getExtraBoolean(key);
    }

    public void prefSetExtra(String key, String extra) {
        appPreference.setExtraStr(key, extra);
    }

    /**
     * Joins extra onto the stored value with separator, stores the result and returns it; see
     * AppPreference.appendExtraStr.
     */
    public String prefAppendExtra(String key, String extra, String separator) {
        return appPreference.appendExtraStr(key, extra, separator);
    }

    public String prefGetExtra(String key) {
        return appPreference.getExtraStr(key);
    }
}

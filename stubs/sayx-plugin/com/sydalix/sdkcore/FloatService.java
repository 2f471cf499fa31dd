/* Stand-in for the Sayx SDK core plug-in's float button service (the real plug-in is not available). */
package com.sydalix.sdkcore;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Float button service hosted by the host's proxy service. The float is kept as state: showing
 * from start until destroy, at the position set through SdkCoreApi.setFloatInitXY.
 */
public class FloatService {
    /** The callbacks the host forwarded, in order, by method name. */
    public final List<String> events = new ArrayList<>();
    public boolean showing;
    public int x;
    public int y;

    public IBinder onBind(Intent intent) {
        events.add("onBind");
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        events.add("onStartCommand");
        x = SdkCoreApi.floatX;
        y = SdkCoreApi.floatY;
        showing = true;
        return Service.START_NOT_STICKY;
    }

    public void onDestroy() {
        events.add("onDestroy");
        showing = false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        events.add("onConfigurationChanged");
    }

    public void onLowMemory() {
        events.add("onLowMemory");
    }

    public void onTrimMemory(int level) {
        events.add("onTrimMemory");
    }

    public boolean onUnbind(Intent intent) {
        events.add("onUnbind");
        return false;
    }

    public void onRebind(Intent intent) {
        events.add("onRebind");
    }

    public void onTaskRemoved(Intent intent) {
        events.add("onTaskRemoved");
    }
}

/*
 * Host-side Service that forwards its lifecycle to a service object implemented in the plugin.
 * onCreate builds a DLServiceProxyImpl from the plugin class loader by reflection. When onBind or
 * onStartCommand arrives and no plugin service is attached yet, the intent is passed to impl's
 * init, and the call is then forwarded to mRemoteService, the object stored through attach. Every
 * reflective call catches ReflectException, prints it and continues, so that failure never stops
 * the host's own lifecycle calls.
 */
package com.sydalix.gamesdk.dl;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.ReflectUtils;

public class DLProxyService extends Service implements DLAttachable {
    private static final String TAG = "DLProxyService";
    /**
     * Plugin-side helper built in onCreate; it stays null if building it threw.
     */
    private Object impl;
    /**
     * Assigned through attach and null until then.
     */
    protected Object mRemoteService;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "DLProxyService onBind");
        // Setup is deferred: the first bind or start with no plugin service attached passes its
        // intent to impl's init.
        if (this.mRemoteService == null) {
            try {
                ReflectUtils.reflect(this.impl).method("init", intent);
            } catch (ReflectUtils.ReflectException e) {
                e.printStackTrace();
            }
        }
        try {
            // The binder comes from the plugin service; if the forward throws ReflectException,
            // null is returned and the client gets no binder.
            return ReflectUtils.reflect(this.mRemoteService).method("onBind", intent).get();
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            this.impl = ReflectUtils.reflect("com.sydalix.dl.dl.internal.DLServiceProxyImpl", DLHostLinkPluginManager.getInstance().getPluginClassLoader()).newInstance(this).get();
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "DLProxyService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        Logger.d(TAG, "DLProxyService onStartCommand " + toString());
        if (this.mRemoteService == null) {
            try {
                ReflectUtils.reflect(this.impl).method("init", intent);
            } catch (ReflectUtils.ReflectException e) {
                e.printStackTrace();
            }
        }
        super.onStartCommand(intent, flags, startId);
        try {
            // The plugin's own return value is read and discarded, because this method always
            // returns the host's fixed value below.
            ReflectUtils.reflect(this.mRemoteService).method("onStartCommand", intent, flags, startId).get();
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        // After the process is killed, the service is not recreated unless new start intents are
        // pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        try {
            // The plugin service is told before super tears down the host service.
            ReflectUtils.reflect(this.mRemoteService).method("onDestroy");
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onDestroy();
        Logger.d(TAG, "DLProxyService onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        try {
            // The plugin is notified first, then super, then the log line; onLowMemory,
            // onTrimMemory, onRebind and onTaskRemoved below use the same order.
            ReflectUtils.reflect(this.mRemoteService).method("onConfigurationChanged", configuration);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onConfigurationChanged(configuration);
        Logger.d(TAG, "DLProxyService onConfigurationChanged");
    }

    @Override
    public void onLowMemory() {
        try {
            ReflectUtils.reflect(this.mRemoteService).method("onLowMemory");
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onLowMemory();
        Logger.d(TAG, "DLProxyService onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        try {
            ReflectUtils.reflect(this.mRemoteService).method("onTrimMemory", level);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onTrimMemory(level);
        Logger.d(TAG, "DLProxyService onTrimMemory");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.d(TAG, "DLProxyService onUnbind");
        super.onUnbind(intent);
        // The result of the first super call is ignored. The plugin's boolean is returned, and
        // only when forwarding throws is super asked again and its answer returned.
        try {
            return ReflectUtils.reflect(this.mRemoteService).method("onUnbind", intent).get();
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
            return super.onUnbind(intent);
        }
    }

    @Override
    public void onRebind(Intent intent) {
        try {
            ReflectUtils.reflect(this.mRemoteService).method("onRebind", intent);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onRebind(intent);
        Logger.d(TAG, "DLProxyService onRebind");
    }

    @Override
    public void onTaskRemoved(Intent intent) {
        try {
            ReflectUtils.reflect(this.mRemoteService).method("onTaskRemoved", intent);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        super.onTaskRemoved(intent);
        Logger.d(TAG, "DLProxyService onTaskRemoved");
    }

    @Override
    public void attach(Object remoteService) {
        // Stores the object that all later callbacks are forwarded to; until this runs, onBind and
        // onStartCommand keep calling impl's init.
        this.mRemoteService = remoteService;
    }
}

/* Stand-in for the Sayx SDK plug-in's activity proxy (the real plug-in is not available). */
package com.sydalix.dl.dl.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

/**
 * Runs a plug-in screen inside the host's proxy activity. The screen is a plain class with a
 * public (Activity) constructor and an onCreate(Bundle) that builds its views on the host in code;
 * the host forwards its lifecycle and input calls to it after attach.
 */
public class DLProxyImpl {
    /** Intent extra naming the plug-in screen class. */
    public static final String EXTRA_CLASS = "dl_extra_class";

    private final Activity host;

    public DLProxyImpl(Activity host) {
        this.host = host;
    }

    public void onCreate(Intent intent) {
        try {
            Class<?> screenClass = getClassLoader().loadClass(intent.getStringExtra(EXTRA_CLASS));
            Object screen = screenClass.getConstructor(Activity.class).newInstance(host);
            host.getClass().getMethod("attach", Object.class).invoke(host, screen);
            screenClass.getMethod("onCreate", Bundle.class).invoke(screen, (Object) null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start plug-in screen", e);
        }
    }

    /** Null: the host uses its own assets, since plug-in screens build their views in code. */
    public AssetManager getAssets() {
        return null;
    }

    public Resources getResources() {
        return null;
    }

    public Resources.Theme getTheme() {
        return null;
    }

    public ClassLoader getClassLoader() {
        return DLProxyImpl.class.getClassLoader();
    }
}

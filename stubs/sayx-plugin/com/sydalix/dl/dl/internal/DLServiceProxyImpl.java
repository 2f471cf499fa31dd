/* Stand-in for the Sayx SDK plug-in's service proxy (the real plug-in is not available). */
package com.sydalix.dl.dl.internal;

import android.app.Service;
import android.content.Intent;

/**
 * Runs a plug-in service inside the host's proxy service. The plug-in service is a plain class
 * with a public no-argument constructor; the host forwards its callbacks to it after attach.
 */
public class DLServiceProxyImpl {
    /** Intent extra naming the plug-in service class. */
    public static final String EXTRA_CLASS = "dl_extra_service_class";

    private final Service host;

    public DLServiceProxyImpl(Service host) {
        this.host = host;
    }

    public void init(Intent intent) {
        try {
            Class<?> serviceClass = DLServiceProxyImpl.class.getClassLoader().loadClass(intent.getStringExtra(EXTRA_CLASS));
            Object service = serviceClass.getConstructor().newInstance();
            host.getClass().getMethod("attach", Object.class).invoke(host, service);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start plug-in service", e);
        }
    }
}

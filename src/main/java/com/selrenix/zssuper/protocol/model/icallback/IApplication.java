/*
 * Declares hooks for the Application lifecycle steps, each receiving the Application itself so
 * implementers can act on it without subclassing it.
 */
package com.selrenix.zssuper.protocol.model.icallback;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplication extends ISuper{
    void onAttachBaseContext(Context base, Application application);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onConfigurationChanged(Configuration newConfig,Application application);
}

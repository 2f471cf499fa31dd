/*
 * Application subclass that relays process-level lifecycle events, passing itself along, to the
 * object returned by ZSGameSDK.getInstance(). Each override calls its super implementation before
 * forwarding, so the framework's work is done first.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class ZSGameApplication extends Application {


    public ZSGameApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ZSGameSDK.getInstance().onAppOnCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ZSGameSDK.getInstance().onAppAttachBaseContext(this, base);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZSGameSDK.getInstance().onAppOnConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ZSGameSDK.getInstance().onAppOnTerminate(this);
    }

}

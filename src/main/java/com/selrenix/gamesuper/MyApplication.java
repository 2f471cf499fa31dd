/*
 * Forwards four app-level events to the game SDK singleton: base-context attach, create,
 * configuration change and terminate. Each one runs after the superclass handling.
 */
package com.selrenix.gamesuper;

import android.content.Context;
import android.content.res.Configuration;

import com.selrenix.zssuper.protocol.sdk.ZSGameApplication;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;

public class MyApplication extends ZSGameApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ZSGameSDK.getInstance().onAppOnCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The platform calls attachBaseContext before onCreate, so the SDK sees the base context
        // before its app create call.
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

/*
 * Callback contract for forwarding a game Activity's lifecycle, intent, permission, key,
 * configuration and back-button events, each with the Activity as the first argument. Because it
 * extends IZSLogout, implementers must also provide onGameLogout.
 */
package com.selrenix.zssuper.protocol.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

public interface IZSGameActivityListener extends IZSLogout {

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent data);

    void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Returns a boolean, like Activity.onKeyDown, so the implementer can report whether it handled
     * the key.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onBackPressed(Activity activity);

    void onCreate(Activity activity);

}

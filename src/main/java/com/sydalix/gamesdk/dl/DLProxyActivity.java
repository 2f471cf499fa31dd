/*
 * Host-side Activity that stands in for an activity implemented in the plugin. Its constructor
 * builds a DLProxyImpl from the plugin class loader by reflection, and onCreate hands the launch
 * intent to that object. Asset, resource, theme and class loader lookups are answered by impl
 * whenever it returns a non-null value. Once a plugin activity object is stored through attach,
 * each lifecycle, input, menu and window callback is forwarded to it by method name through
 * ReflectUtils; before that, each callback keeps the plain Activity behavior.
 */
package com.sydalix.gamesdk.dl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.ReflectUtils;

public class DLProxyActivity extends Activity implements DLAttachable {
    /**
     * Assigned in attach; while it is null, no callback is forwarded.
     */
    protected Object mRemoteActivity;
    /**
     * Plugin-side DLProxyImpl, or null when the plugin loader was not set yet or creating it
     * threw.
     */
    private Object impl;

    // Creates the plugin-side proxy implementation through the plugin class loader.
    public static synchronized Object getImpl(Activity activity) {
        try {
            ClassLoader pluginClassLoader = DLHostLinkPluginManager.getInstance().getPluginClassLoader();
            Log.e("plugintest", "impl plugin classload=" + pluginClassLoader);
            // Returns null instead of throwing when DLHostLinkPluginManager.init has not run, so a
            // proxy created that early finishes itself in onCreate.
            if (pluginClassLoader == null) {
                return null;
            }
            // The class is looked up by name through the plugin loader, and the host activity is
            // passed as the only constructor argument.
            return ReflectUtils.reflect("com.sydalix.dl.dl.internal.DLProxyImpl", pluginClassLoader).newInstance(activity).get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creating impl in the constructor means it is already set when the resource, theme and class
     * loader overrides below are first called.
     */
    public DLProxyActivity() {
        this.impl = getImpl(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A non-null bundle means the system is recreating this activity from saved state; the
        // proxy finishes instead of rebuilding the plugin screen.
        if (bundle != null) {
            finish();
        } else if (this.impl == null) {
            finish();
        } else {
            if (this.impl != null) {
                // Only a fresh launch with a plugin present reaches this line, and the intent that
                // started this activity is passed to impl.
                ReflectUtils.reflect(this.impl).method("onCreate", getIntent());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        // Pushes the new configuration into whichever Resources getResources returns, which can be
        // the plugin's, before the plugin is notified and super runs.
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onConfigurationChanged", configuration);
        }
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void attach(Object remoteActivity) {
        // Stores the object that later callbacks are forwarded to; passing null switches
        // forwarding off again.
        this.mRemoteActivity = remoteActivity;
    }

    @Override
    public AssetManager getAssets() {
        // Uses the plugin's AssetManager when impl returns one; a null impl or a null result falls
        // back to the host's assets. getResources and getTheme below follow the same rule.
        AssetManager assetManager = this.impl != null ? ReflectUtils.reflect(this.impl).method("getAssets").get() : null;
        return assetManager == null ? super.getAssets() : assetManager;
    }

    @Override
    public Resources getResources() {
        Resources resources = this.impl != null ? ReflectUtils.reflect(this.impl).method("getResources").get() : null;
        return resources == null ? super.getResources() : resources;
    }

    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = this.impl != null ? ReflectUtils.reflect(this.impl).method("getTheme").get() : null;
        return theme == null ? super.getTheme() : theme;
    }

    @Override
    public ClassLoader getClassLoader() {
        // Like the lookups above, this falls back to super when impl is null.
        if (this.impl != null) {
            return ReflectUtils.reflect(this.impl).method("getClassLoader").get();
        }
        return super.getClassLoader();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // As in most callbacks here, the plugin object is notified before super runs.
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onActivityResult", requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onStart() {
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onStart");
        }
        super.onStart();
    }

    @Override
    protected void onRestart() {
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onRestart");
        }
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onResume");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onPause");
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        Logger.d("DLProxyActivity:onStop");
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onStop");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.d("DLProxyActivity:onDestroy");
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onDestroy");
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        Logger.d("DLProxyActivity:onSaveInstanceState");
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onSaveInstanceState", bundle);
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        Logger.d("DLProxyActivity:onRestoreInstanceState");
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onRestoreInstanceState", bundle);
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.d("DLProxyActivity:onNewIntent");
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onNewIntent", intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        Logger.d("DLProxyActivity:onBackPressed");
        Logger.d("宿主onBackPressed");
        Logger.d("mRemoteActivity=" + this.mRemoteActivity);
        // The plugin always sees the back press first, even when the host then does not finish.
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onBackPressed");
        }
        // The plugin activity decides whether the host should finish on back; without one it does.
        if (this.mRemoteActivity == null || ReflectUtils.reflect(this.mRemoteActivity).method("isBackFinish").<Boolean>get()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        Logger.d("DLProxyActivity:onTouchEvent");
        // super always runs first. Its result is returned only when no plugin object is attached;
        // otherwise the plugin's boolean replaces it, so super returning false and the plugin
        // returning true gives true.
        boolean onTouchEvent = super.onTouchEvent(motionEvent);
        if (this.mRemoteActivity == null) {
            return onTouchEvent;
        }
        return ReflectUtils.reflect(this.mRemoteActivity).method("onTouchEvent", motionEvent).get();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        Logger.d("DLProxyActivity:onKeyUp");
        // Same rule as onTouchEvent: super runs first, and once a plugin object is attached its
        // result decides the return value.
        boolean onKeyUp = super.onKeyUp(keyCode, keyEvent);
        if (this.mRemoteActivity == null) {
            return onKeyUp;
        }
        return ReflectUtils.reflect(this.mRemoteActivity).method("onKeyUp", keyCode, keyEvent).get();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Logger.d("DLProxyActivity:onKeyDown");
        // Same rule as onKeyUp, with the plugin's boolean deciding whether the key-down event
        // counts as handled.
        boolean onKeyDown = super.onKeyDown(keyCode, keyEvent);
        if (this.mRemoteActivity == null) {
            return onKeyDown;
        }
        return ReflectUtils.reflect(this.mRemoteActivity).method("onKeyDown", keyCode, keyEvent).get();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        if (this.mRemoteActivity != null) {
            // The plugin object is told about the new window attributes before super applies them.
            ReflectUtils.reflect(this.mRemoteActivity).method("onWindowAttributesChanged", layoutParams);
        }
        super.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this.mRemoteActivity != null) {
            ReflectUtils.reflect(this.mRemoteActivity).method("onWindowFocusChanged", hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d("DLProxyActivity:onCreateOptionsMenu");
        // The menu built by super stays in place, but whether the menu is shown is taken from the
        // plugin's return value when one is attached.
        boolean onCreateOptionsMenu = super.onCreateOptionsMenu(menu);
        if (this.mRemoteActivity == null) {
            return onCreateOptionsMenu;
        }
        return ReflectUtils.reflect(this.mRemoteActivity).method("onCreateOptionsMenu", menu).get();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Logger.d("DLProxyActivity:onOptionsItemSelected");
        boolean onOptionsItemSelected = super.onOptionsItemSelected(menuItem);
        if (this.mRemoteActivity == null) {
            return onOptionsItemSelected;
        }
        // The plugin's answer replaces super's, so a selection that super handled can still be
        // reported as unhandled.
        return ReflectUtils.reflect(this.mRemoteActivity).method("onOptionsItemSelected", menuItem).get();
    }
}

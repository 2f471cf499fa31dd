/*
 * Base class for the app's Robolectric tests. Before each test it starts SdkServer and points
 * zs.api_url at it. After each test it resets the static and singleton state of the app, channel,
 * payment and SDK classes by reflection, so the next test starts again from init. The helpers
 * drive the UI: idleUntil pumps the main looper with a timeout, launchToSignIn and launchSignedIn
 * build MainActivity and go through sign-in, sendPageMessage calls the WebView's JavaScript
 * interface, and signInDialog, signIn and findView find the dialog's input and button by type.
 */
package com.selrenix.gamesuper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.webkit.WebView;
import android.widget.EditText;

import com.selrenix.h5.js.JSCommonApi;

import com.selrenix.sdkserver.SdkServer;
import com.sydalix.gamesdk.dl.DLHostLinkPluginManager;
import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

/**
 * Starts the SDK server stand-in for each test and points zs.api_url at it. The app's singletons
 * outlive a Robolectric test, so they are cleared after each one, before the next test's
 * MyApplication is created.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server for each test; tests change fields such as h5Url, gameStatus or clientKey
     * before launching.
     */
    protected SdkServer server;

    @Before
    public void startServer() throws Exception {
        server = SdkServer.start();
        System.setProperty("zs.api_url", server.baseUrl());
    }

    @After
    public void resetProcessState() throws Exception {
        // Each setStatic below writes a private static field by name. A renamed field throws
        // NoSuchFieldException here, which fails the teardown of every test.
        server.stop();
        setStatic("com.selrenix.zssuper.protocol.sdk.ZSGameSDK", "mInstance", null);
        setStatic("com.selrenix.channel.ZSInit", "initialized", false);
        setStatic("com.pelvodex.paymentmain.ui.PaymentCenterInstance", "instance", null);
        setStatic("com.pelvodex.paymentmain.ui.PaymentCenterInstance", "billingPaid", false);
        // The token is reset through its public setter to an empty string rather than by
        // reflection.
        com.selrenix.zssuper.protocol.utils.ZSGameManager.getInstance().setToken("");
        setStatic("com.sydalix.gamesdk.inner.InnerSdkManager", "loadingSdkOrSuccess", 0);
        // isInit is an instance field, so it is reset on the singleton returned by getInstance
        // rather than as a static.
        Field isInit = InnerSdkManager.class.getDeclaredField("isInit");
        isInit.setAccessible(true);
        isInit.set(InnerSdkManager.getInstance(), false);
        setStatic("com.sydalix.gamesdk.util.PermissionsDialog", "dialog", null);
        setStatic("com.sydalix.gamesdk.util.InstallOpenBugFix", "registered", false);
        setStatic("com.sydalix.gamesdk.dl.SdkPluginInfoManager", "sdkPluginInfoMap", null);
        // Clearing the SPUtils cache drops instances bound to the previous test's app context; the
        // next getInstance builds a new one from the current context.
        Field preferences = SPUtils.class.getDeclaredField("INSTANCES");
        preferences.setAccessible(true);
        ((java.util.Map<?, ?>) preferences.get(null)).clear();
        // The plugin class loader is null when no plugin was loaded, and then there is nothing to
        // reset. SdkCoreApi is reached through that loader by reflection, not by a direct
        // reference.
        ClassLoader plugin = DLHostLinkPluginManager.getInstance().getPluginClassLoader();
        if (plugin != null) {
            plugin.loadClass("com.sydalix.sdkcore.SdkCoreApi").getMethod("setPaid", boolean.class).invoke(null, false);
        }
    }

    protected static void setStatic(String className, String field, Object value) throws Exception {
        // Class.forName uses this class's loader, and getDeclaredField finds only fields declared
        // on that exact class, not inherited ones.
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        // The receiver is null for a static field; values such as false or 0 are boxed by the call
        // and unboxed by Field.set for primitive fields.
        f.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds; HTTP answers arrive from the engine's thread.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before each check, so work already queued counts, and the
            // condition is tested after every pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test after 10 seconds instead of returning.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /**
     * Launches MainActivity and waits for the channel's sign-in dialog that init leads to.
     */
    protected static MainActivity launchToSignIn() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog appears only after the asynchronous init reply has been handled on the main
        // looper.
        idleUntil(() -> signInDialog() != null);
        return activity;
    }

    /**
     * Launches MainActivity and signs in as the account, until the game page shows.
     */
    protected static MainActivity launchSignedIn(String account) throws InterruptedException {
        MainActivity activity = launchToSignIn();
        // launchToSignIn has already waited for a non-null dialog, so signInDialog() is not null
        // here.
        signIn(signInDialog(), account);
        WebView page = activity.findViewById(R.id.micro);
        idleUntil(() -> page.getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Delivers a page message the way the page does, through the sayouxi_h5 interface.
     */
    protected static void sendPageMessage(MainActivity activity, String name, String json) throws Exception {
        // Fetches the object the activity registered under that name; if none is registered, the
        // call below throws NullPointerException.
        JSCommonApi api = (JSCommonApi) shadowOf((WebView) activity.findViewById(R.id.micro))
                .getJavascriptInterface("sayouxi_h5");
        // The JSON is URL-encoded as UTF-8 before the call; for example, {"a":1} becomes
        // %7B%22a%22%3A1%7D.
        api.sendH5Data(name, URLEncoder.encode(json, "UTF-8"));
    }

    /**
     * The payment SDK's sign-in dialog, when it is the latest dialog and showing.
     */
    protected static Dialog signInDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is looked at, so any other dialog shown after it makes this
        // return null.
        return dialog != null && dialog.isShowing() && findView(dialog.getWindow().getDecorView(), EditText.class) != null
                ? dialog : null;
    }

    protected static void signIn(Dialog dialog, String account) {
        // findView searches depth-first, so the first EditText gets the account and the first
        // Button is clicked; with several inputs or buttons, the earliest in the tree is used.
        findView(dialog.getWindow().getDecorView(), EditText.class).setText(account);
        findView(dialog.getWindow().getDecorView(), Button.class).performClick();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T findView(View root, Class<T> type) {
        // Pre-order search: the root itself is tested before its children, and the first match
        // ends the search.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Runs the app on Robolectric as a JUnit test that prints a running account of what happens
 * instead of asserting anything. It starts SdkServer, points zs.api_url at it, and builds
 * MainActivity. It then pumps the main looper until either the sign-in dialog or a toast appears,
 * types the account, and clicks. After that it waits for the game page or a new toast and prints
 * the URL the WebView loaded. waitFor and printToasts share toastsShown, so each time the toast
 * count grows the latest toast is printed once.
 */
package com.selrenix.gamesuper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selrenix.sdkserver.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the app on Robolectric, the Android host here: the SDK server stand-in, then
 * MyApplication (created by the host from the manifest) and MainActivity. Signs in as the
 * account given by -Daccount and prints what a user would see. It finds the sign-in dialog with
 * the tests' helpers in AppTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * The number of toasts already reported. The second wait compares against it so that only a
     * toast arriving after sign-in ends that wait.
     */
    private int toastsShown;

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start();
        // Set before MainActivity is built, so the app's requests during startup reach the local
        // server.
        System.setProperty("zs.api_url", server.baseUrl());
        say("SDK server stand-in at " + server.baseUrl());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            WebView webView = activity.findViewById(R.id.micro);
            say("MainActivity started; game page " + (webView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));

            // Either outcome ends the wait; a toast with no dialog is the init-failure path
            // handled just below.
            waitFor(() -> AppTestBase.signInDialog() != null || ShadowToast.shownToastCount() > 0);
            Dialog dialog = AppTestBase.signInDialog();
            if (dialog == null) {
                say("no sign-in dialog");
                return;
            }
            say("server calls " + server.calls + "; init succeeded (code 1), so login opened the sign-in dialog");
            say("dialog: " + texts(dialog.getWindow().getDecorView()));
            // Defaults to player1 when no -Daccount property is given.
            String account = System.getProperty("account", "player1");
            say("signing in as " + account);
            AppTestBase.signIn(dialog, account);

            waitFor(() -> webView.getVisibility() == View.VISIBLE || ShadowToast.shownToastCount() > toastsShown);
            say("WebView loads " + shadowOf(webView).getLastLoadedUrl());
            say("game page " + (webView.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        } finally {
            // In a finally block, so the server stops even on the early return or when a step
            // throws.
            server.stop();
        }
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 10-second cap. Unlike the tests' idleUntil, it returns quietly on timeout so that
        // whatever state was reached still gets printed.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs main-thread tasks posted from other threads, such as callbacks for HTTP
            // replies.
            shadowOf(Looper.getMainLooper()).idle();
            printToasts();
            Thread.sleep(10);
        }
        printToasts();
    }

    private void printToasts() {
        // Only the latest text is printed, so if two toasts arrive between checks, the earlier one
        // is counted but never shown.
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static String texts(View root) {
        // EditText is checked before TextView because it is a TextView subclass. Inputs print
        // their hint in brackets, and other text views, buttons included, print their text in
        // angle brackets.
        if (root instanceof EditText) {
            return "[" + ((EditText) root).getHint() + "] ";
        }
        if (root instanceof TextView) {
            return "<" + ((TextView) root).getText() + "> ";
        }
        StringBuilder all = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.append(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all.toString();
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
    }
}

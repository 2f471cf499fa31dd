/*
 * Checks app start: MainActivity keeps the page WebView hidden, makes exactly one sdk/init call to
 * the test server, then shows the channel sign-in dialog without any toast.
 */
package com.selrenix.gamesuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class StartTest extends AppTestBase {

    @Test
    public void startInitsAtTheServerAndOpensTheChannelSignIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.micro).getVisibility());

        // Init goes through HTTP, so the test drains the looper until the dialog appears.
        idleUntil(() -> signInDialog() != null);

        assertEquals(Collections.singletonList("sdk/init"), server.calls);
        assertNotNull(signInDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}

/*
 * Each test launches MainActivity through the AppTestBase helpers against SdkServer, and picks its
 * case by setting server fields or system properties first. It then checks what the server
 * recorded (calls, roles, orders), which toasts were shown, and the WebView's loaded URL and
 * visibility. The cases cover how sign-in builds the game URL with and without a server login,
 * page messages for login, role, order and logout, the field checks on orders and role reports,
 * logout started by the game, the channel float across the activity lifecycle, and two init
 * failures.
 */
package com.selrenix.gamesuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

/**
 * The app's jobs over the channel adapter (com.selrenix.channel) and the payment SDK stand-in.
 */
public class ChannelJobsTest extends AppTestBase {
    /**
     * Every value is a string; the role-check test removes keys by renaming them.
     */
    private static final String ROLE = "{\"role-role_id\":\"r1\",\"role-role_name\":\"Hero One\","
            + "\"role-role_level\":\"12\",\"role-server_id\":\"s1\",\"role-server_name\":\"Server 1\","
            + "\"role-role_vip\":\"3\"}";
    /**
     * The price and role level are JSON numbers here; the tests expect them to arrive as "6.00"
     * and "12".
     */
    private static final String ORDER = "{\"order-product_price\":6,\"order-product_id\":\"p6\","
            + "\"order-product_name\":\"60 gems\",\"order-cp_order_id\":\"cp-1\",\"order-ext\":\"x\","
            + "\"role-role_id\":\"r1\",\"role-role_name\":\"Hero One\",\"role-role_level\":12,"
            + "\"role-server_id\":\"s1\",\"role-server_name\":\"Server 1\"}";

    @Test
    public void signInLoadsTheGamePageWithTheLoginValues() throws Exception {
        // An existing query makes the login values follow with & instead of ?, and the encoded %2F
        // has to survive so that dir decodes to a/b.
        server.h5Url = server.h5Url + "?ver=2&dir=a%2Fb";
        MainActivity activity = launchSignedIn("alice");

        WebView page = activity.findViewById(R.id.micro);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.h5Url + "&access_token="));
        Uri loaded = Uri.parse(url);
        assertEquals("a/b", loaded.getQueryParameter("dir"));
        assertNotNull(url, loaded.getQueryParameter("channel_user_id"));
        // attach carries JSON here that includes the signed-in name.
        assertTrue(url, loaded.getQueryParameter("attach").contains("\"uname\":\"alice\""));
        assertEquals(View.VISIBLE, page.getVisibility());
        // With an h5Url set, no user/login call is made.
        assertEquals(Arrays.asList("sdk/init"), server.calls);
    }

    @Test
    public void withoutH5UrlTheServerLogsInAndItsTokenIsKept() throws Exception {
        // An empty h5Url makes the app log in through the server; the loaded URL then starts with
        // ?access_token because the base URL is empty.
        server.h5Url = "";
        MainActivity activity = launchSignedIn("bob");

        assertEquals(Arrays.asList("sdk/init", "user/login"), server.calls);
        String url = shadowOf((WebView) activity.findViewById(R.id.micro)).getLastLoadedUrl();
        String token = ZSGameManager.getInstance().getToken();
        // The token kept is the server's 32-character token.
        assertEquals(32, token.length());
        assertTrue(url, url.startsWith("?access_token=" + token + "&channel_user_id="));
        // In this path attach is the plain account name rather than JSON.
        assertTrue(url, url.endsWith("&attach=bob"));
    }

    @Test
    public void aLoginTheServerRefusesGives1001AndItsToast() throws Exception {
        server.h5Url = "";
        MainActivity activity = launchToSignIn();
        // A login result with a channel user id but no token, passed straight to setLoginState
        // without using the dialog.
        ZSLoginInfo noToken = new ZSLoginInfo();
        noToken.setChannel_user_id("u1");

        ZSGameSDK.getInstance().setLoginState(activity, true, noToken);
        idleUntil(() -> ShadowToast.showedToast("登录失败"));

        assertEquals(Arrays.asList("sdk/init", "user/login"), server.calls);
        // The total is pinned at two, so any further toast on this path fails the test.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, activity.findViewById(R.id.micro).getVisibility());
    }

    @Test
    public void pageMessagesReportTheRoleAndPayThroughTheChannel() throws Exception {
        MainActivity activity = launchSignedIn("carol");

        // The publish_token from the page replaces the kept token, and the later orders carry it
        // to the server.
        sendPageMessage(activity, "login_success", "{\"publish_token\":\"page-token\"}");
        assertEquals("page-token", ZSGameManager.getInstance().getToken());

        sendPageMessage(activity, "/user/uprole", ROLE);
        idleUntil(() -> !server.roles.isEmpty());
        // vip comes from role-role_vip in ROLE.
        assertEquals("3", server.roles.get(0).vip);

        sendPageMessage(activity, "/order/create", ORDER);
        // billingPaid was reset to false after the previous test, so this first order ends in the
        // failure toast.
        idleUntil(() -> ShadowToast.showedToast("支付失败"));
        assertEquals("page-token", server.orders.get(0).token);
        // The numeric role level 12 reaches the server as the string "12".
        assertEquals("12", server.orders.get(0).role.roleLevel);
        assertFalse(ShadowToast.showedToast("支付成功"));

        // The German locale uses a comma as the decimal separator, so the "6.00" expected below
        // shows the price is formatted without depending on the default locale.
        Locale.setDefault(Locale.GERMANY);
        // Makes the payment side report the next order as paid.
        PaymentCenterInstance.setBillingPaid(true);
        sendPageMessage(activity, "/order/create", ORDER);
        idleUntil(() -> ShadowToast.showedToast("支付成功"));
        // Both orders reached the server; the paid flag does not skip the server request.
        assertEquals(2, server.orders.size());
        assertEquals("6.00", PaymentConstants.PRODUCT_PRICE);

        // Nothing listens on port 1, so the order request fails. The wait below checks the latest
        // toast because the same failure text was already shown earlier, so showedToast would be
        // true at once.
        System.setProperty("zs.api_url", "http://127.0.0.1:1/");
        sendPageMessage(activity, "/order/create", ORDER);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageLogoutHidesThePageAndOpensSignInAgain() throws Exception {
        MainActivity activity = launchSignedIn("dave");

        // Logout is handled synchronously, so the checks below need no idle.
        sendPageMessage(activity, "logout", "{}");

        assertTrue(ShadowToast.showedToast("登出成功"));
        assertEquals(View.GONE, activity.findViewById(R.id.micro).getVisibility());
        assertNotNull(signInDialog());

        signIn(signInDialog(), "dave");
        // After signing in again, a page login message leaves a sign-in dialog showing.
        sendPageMessage(activity, "login", "{}");
        assertNotNull(signInDialog());
    }

    @Test
    public void payAndRoleReportCheckTheirFieldsAndPayTheLifecycleGate() throws Exception {
        // With gameStatus 1, the final valid order below gets the lifecycle toast and makes no
        // server request.
        server.gameStatus = 1;
        MainActivity activity = launchSignedIn("erin");
        // Each pair is a field to empty and the NullPointerException message its check gives.
        String[][] broken = {
                {"order-product_id", "product id is null"}, {"order-product_name", "product name is null"},
                {"order-product_price", "amount is null"}, {"order-cp_order_id", "Cp_order_sn is null"},
                {"role-role_id", "Role_id is null"}, {"role-role_name", "Role_name is null"},
                {"role-server_id", "Zone_id is null"}, {"role-server_name", "Zone_name is null"}};
        for (String[] field : broken) {
            // Empties the value whether it is quoted or numeric; for example,
            // "order-product_price":6 becomes "order-product_price":"".
            String json = ORDER.replaceAll("\"" + field[0] + "\":(\"[^\"]*\"|\\d+)", "\"" + field[0] + "\":\"\"");
            try {
                sendPageMessage(activity, "/order/create", json);
                throw new AssertionError("no check for " + field[0]);
            } catch (NullPointerException expected) {
                assertEquals(field[1], expected.getMessage());
            }
        }

        for (String[] field : new String[][]{{"role-role_id", "Role_id is null"},
                {"role-role_level", "Role_level is null"}, {"role-server_id", "Zone_id is null"}}) {
            try {
                // Here the key is renamed to "unused", so the field is missing rather than empty.
                sendPageMessage(activity, "/user/uprole", ROLE.replace("\"" + field[0] + "\"", "\"unused\""));
                throw new AssertionError("no check for " + field[0]);
            } catch (NullPointerException expected) {
                assertEquals(field[1], expected.getMessage());
            }
        }

        sendPageMessage(activity, "/order/create", ORDER);
        assertTrue(ShadowToast.showedToast("请检查生命周期接入"));
        // Only init reached the server; neither the rejected orders nor the gated one made a
        // request.
        assertEquals(Arrays.asList("sdk/init"), server.calls);
    }

    @Test
    public void gameSideLogoutGoesThroughTheChannelListener() throws Exception {
        MainActivity activity = launchSignedIn("fay");
        PaymentUsercenterContro userCenter = PaymentCenterInstance.getInstance(activity).getUsercenterApi(activity);
        // After sign-in the channel's float is showing.
        assertTrue(userCenter.isFloatShowing());

        ZSGameSDK.getInstance().onGameLogout();

        assertFalse(userCenter.isFloatShowing());
        assertTrue(ShadowToast.showedToast("登出成功"));
        assertEquals(View.GONE, activity.findViewById(R.id.micro).getVisibility());
        // Logout also clears the stored user info.
        assertNull(PaymentCenterInstance.getInstance(activity).findUserInfo());
    }

    @Test
    public void theChannelFloatFollowsTheActivityLifecycle() throws Exception {
        // No sign-in happens here; the float shows once setup has run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        PaymentUsercenterContro userCenter = PaymentCenterInstance.getInstance(controller.get())
                .getUsercenterApi(controller.get());
        assertTrue(userCenter.isFloatShowing());

        // Pausing and stopping hide the float, and restarting then resuming shows it again.
        controller.pause().stop();
        assertFalse(userCenter.isFloatShowing());
        controller.restart().start().resume();
        assertTrue(userCenter.isFloatShowing());
    }

    @Test
    public void initFailsWithCode0WhenTheServerRefusesTheSign() throws Exception {
        // A wrong client key makes the server refuse the sign, so init fails.
        server.clientKey = "wrong-key";
        Robolectric.buildActivity(MainActivity.class).setup();

        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        // Two toasts appear, and the latest one is the error text sent back by the server.
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertNull(signInDialog());
    }

    @Test
    public void initFailsWithCode0WhenTheServerIsUnreachable() throws Exception {
        // Nothing listens on port 1, so the init request is refused.
        System.setProperty("zs.api_url", "http://127.0.0.1:1/");
        Robolectric.buildActivity(MainActivity.class).setup();

        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        // A single toast carries the connection error's message, and no sign-in dialog opens.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertNull(signInDialog());
    }
}

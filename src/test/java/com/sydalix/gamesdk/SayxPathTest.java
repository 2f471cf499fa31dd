/*
 * Drives the plug-in SDK path end to end: the plug-in APK is copied from assets into the app's
 * data directory and loaded through DLHostLinkPluginManager's class loader, and its screens and
 * services run behind DLProxyActivity and DLProxyService. Game-side calls go through ZSGameSDK and
 * the adapter classes named in the default ZSModel config, each built by class name through
 * ZSUtils. Most flows pass through the consent dialog and, where permissions are asked for, a
 * PermissionUtils.PermissionActivity that the test answers as granted. Result codes from the game
 * callback collect in codes, and tests wait for the ones they expect with idleUntil. Private
 * fields are reached by reflection to inspect or swap plug-in objects, and any swapped field is
 * restored in finally.
 */
package com.sydalix.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selrenix.gamesuper.AppTestBase;
import com.selrenix.gamesuper.MainActivity;
import com.selrenix.zssuper.protocol.model.ZSModeBean;
import com.selrenix.zssuper.protocol.model.ZSModel;
import com.selrenix.zssuper.protocol.model.icallback.IApplication;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.model.icallback.IZSLogin;
import com.selrenix.zssuper.protocol.model.icallback.IZSPay;
import com.selrenix.zssuper.protocol.model.icallback.IZSSubmit;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.response.ZSCreateOrder;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameActivityListener;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSUtils;
import com.sydalix.gamesdk.dl.DLHostLinkPluginManager;
import com.sydalix.gamesdk.dl.DLProxyActivity;
import com.sydalix.gamesdk.dl.DLProxyService;
import com.sydalix.gamesdk.dl.PluginUpdater;
import com.sydalix.gamesdk.dl.PluginUtil;
import com.sydalix.gamesdk.dl.SdkPluginInfoManager;
import com.sydalix.gamesdk.model.SdkPluginInfo;
import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.util.PermissionUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Sayx SDK path: the plug-in copied from assets, loaded through SayxSdkDL and hosted by
 * DLProxyActivity / DLProxyService, and the zhisa adapters over it.
 */
public class SayxPathTest extends AppTestBase {
    /**
     * An order with nested role info, parsed again into a fresh ZSCreateOrder for each pay call.
     */
    private static final String ORDER = "{\"order_sn\":\"o-1\",\"amount\":6.0,\"product_id\":\"p6\","
            + "\"product_name\":\"60 gems\",\"user_token\":\"t\",\"role_info\":{\"role_id\":\"r1\","
            + "\"role_name\":\"Hero\",\"role_level\":\"12\",\"zone_id\":\"s1\",\"zone_name\":\"S 1\",\"vip\":\"3\"}}";

    /** Stands in for the game: the result codes ZSGameSDK reports. */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The last ZSUserInfo delivered to LoginState.
     */
    private ZSUserInfo user;
    /**
     * The default adapter config, whose getters give the class names built by build and ZSUtils.
     */
    private final ZSModeBean zhisa = new Gson().fromJson(ZSModel.getDefaultConfig(), ZSModeBean.class);

    @Test
    public void switchPayStartsTheSayxSdkAndPaysThroughThePlugin() throws Exception {
        // With switchStatus 1, creating an order from the page leads into the consent dialog and
        // the plug-in SDK.
        server.switchStatus = 1;
        MainActivity activity = launchSignedIn("gus");

        sendPageMessage(activity, "/order/create", "{\"order-product_price\":6,\"order-product_id\":\"p6\","
                + "\"order-product_name\":\"gems\",\"order-cp_order_id\":\"cp-9\",\"role-role_id\":\"r1\","
                + "\"role-role_name\":\"Hero\",\"role-server_id\":\"s1\",\"role-server_name\":\"S 1\"}");
        idleUntil(() -> consentDialog() != null);
        agreeAndGrant(activity);

        // The flow ends in a failure toast while the server records exactly one order, and the
        // plug-in file under the app data directory (the parent of getFilesDir) matches the asset
        // byte for byte.
        idleUntil(() -> ShadowToast.showedToast("支付失败"));
        assertEquals(1, server.orders.size());
        File plugin = new File(activity.getFilesDir().getParentFile(), "sayxsdkv1/sayx_dl.apk");
        assertArrayEquals(asset("sayxsdkv1/sayx_dl.apk"), Files.readAllBytes(plugin.toPath()));
    }

    @Test
    public void decliningTheConsentFinishesTheActivityAndAnEarlyLinkToasts() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With this flag the consent dialog is already showing when initSdk returns, with no
        // waiting.
        InnerSdkManager.getInstance().initSdk(host, listener(), true);

        TextView link = linkText(consentDialog());
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals("初始化尚未完成，请稍后再试！", ShadowToast.getTextOfLatestToast());

        consentButton("不同意退出").performClick();
        assertTrue(host.isFinishing());

        // Declining does not stick: initSdk on another activity shows the consent dialog again,
        // and declining there finishes that activity too.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        InnerSdkManager.getInstance().initSdk(next, listener(), true);
        consentButton("不同意退出").performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void zhisaAdaptersInitLoginSubmitAndPayOverThePlugin() throws Exception {
        Activity host = gameStartedOn();
        DLProxyActivity login = zhisaInitThenLoginScreen(host);
        // The login screen's views come from the plug-in, so they are found by tag.
        EditText account = login.getWindow().getDecorView().findViewWithTag("sayx_login_account");
        Button button = login.getWindow().getDecorView().findViewWithTag("sayx_login_button");
        // An empty account gives a toast, and the screen stays open.
        account.setText("");
        button.performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        account.setText("hana");
        button.performClick();
        // A successful login reports 1000 and finishes the proxy screen, and the user id is the
        // account with an sx_ prefix.
        idleUntil(() -> codes.contains(1000));
        assertTrue(login.isFinishing());
        assertEquals("sx_hana", user.getPublish_user_id());

        ZSReportRoleInfo role = new ZSReportRoleInfo();
        role.setRole_id("r1");
        role.setRole_name("Hero");
        role.setRole_level("12");
        role.setVip("3");
        role.setZone_id("s1");
        role.setZone_name("S 1");
        ((IZSSubmit) build(host, zhisa.getSubmit())).onSubmit(role);
        idleUntil(() -> ShadowLog.getLogsForTag("sayx_sdk").stream().anyMatch(l -> l.msg.equals("callback submitSuccess")));

        // Pay reports 2001 first. After the plug-in's static SdkCoreApi.setPaid(true) is called by
        // reflection through the plug-in class loader, the same order reports 2000.
        IZSPay pay = (IZSPay) build(host, zhisa.getPay());
        pay.onPay(new Gson().fromJson(ORDER, ZSCreateOrder.class));
        idleUntil(() -> codes.contains(2001));
        DLHostLinkPluginManager.getInstance().getPluginClassLoader().loadClass("com.sydalix.sdkcore.SdkCoreApi")
                .getMethod("setPaid", boolean.class).invoke(null, true);
        pay.onPay(new Gson().fromJson(ORDER, ZSCreateOrder.class));
        idleUntil(() -> codes.contains(2000));
    }

    @Test
    public void zhisaApplicationListenerTurnsGameLogoutIntoThePluginLogout() throws Exception {
        Activity host = gameStartedOn();
        Application app = RuntimeEnvironment.getApplication();
        ((IApplication) ZSUtils.getObjectByFullPackageName(app, zhisa.getApplication(), true)).onCreate(app);
        Field listener = ZSGameSDK.class.getDeclaredField("mActivityListener");
        listener.setAccessible(true);
        IZSGameActivityListener keys = (IZSGameActivityListener) listener.get(ZSGameSDK.getInstance());
        // The volume key is not consumed and shows no toast, while back is consumed and shows the
        // press-again toast.
        assertFalse(keys.onKeyDown(host, KeyEvent.KEYCODE_VOLUME_UP, null));
        assertFalse(ShadowToast.showedToast("再按一次退出程序"));
        assertTrue(keys.onKeyDown(host, KeyEvent.KEYCODE_BACK, null));
        assertTrue(ShadowToast.showedToast("再按一次退出程序"));
        DLProxyActivity login = zhisaInitThenLoginScreen(host);
        ((EditText) login.getWindow().getDecorView().findViewWithTag("sayx_login_account")).setText("ivan");
        ((Button) login.getWindow().getDecorView().findViewWithTag("sayx_login_button")).performClick();
        idleUntil(() -> codes.contains(1000));

        // Game logout reaches the plug-in: 3000 is reported and a service stop is recorded on the
        // application.
        ZSGameSDK.getInstance().onGameLogout();

        idleUntil(() -> codes.contains(3000));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void proxyActivityAndServiceForwardToThePluginScreenAndService() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The three permissions are granted up front, and the helper then checks that no
        // permission screen was started.
        grantPermissions();
        sdkLoadedWithoutPermissionRequest(host);
        // showLogin starts a proxy activity on the host, and the test builds that proxy from the
        // started intent.
        SayxSdkManager.getInstance().showLogin(false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActivityController<DLProxyActivity> screen = Robolectric.buildActivity(DLProxyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        screen.pause().stop().restart().resume();
        screen.get().onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        ((EditText) screen.get().getWindow().getDecorView().findViewWithTag("sayx_login_account")).setText("jo");
        ((Button) screen.get().getWindow().getDecorView().findViewWithTag("sayx_login_button")).performClick();
        // The plug-in screen object keeps a public events list of each call forwarded to it.
        // onWindowAttributesChanged is filtered out so that only the lifecycle and key calls are
        // compared, in order.
        List<?> events = (List<?>) remote(screen.get(), "mRemoteActivity", "events");
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart",
                "onResume", "onKeyDown"), events.stream().filter(e -> !e.equals("onWindowAttributesChanged"))
                .collect(java.util.stream.Collectors.toList()));

        // Logging in starts a service; its plug-in object reports showing as true after
        // startCommand and false after destroy.
        Intent floatIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<DLProxyService> service = Robolectric.buildService(DLProxyService.class, floatIntent)
                .create().startCommand(0, 1);
        assertEquals(Boolean.TRUE, remote(service.get(), "mRemoteService", "showing"));
        service.get().onBind(floatIntent);
        service.destroy();
        assertEquals(Arrays.asList("onStartCommand", "onBind", "onDestroy"), remote(service.get(), "mRemoteService", "events"));
        assertEquals(Boolean.FALSE, remote(service.get(), "mRemoteService", "showing"));

        // A second proxy built from a copy of the same intent forwards onBackPressed to the
        // plug-in screen and finishes.
        ActivityController<DLProxyActivity> again = Robolectric.buildActivity(DLProxyActivity.class,
                new Intent(screen.get().getIntent())).setup();
        again.get().onBackPressed();
        assertTrue(again.get().isFinishing());
        assertTrue(((List<?>) remote(again.get(), "mRemoteActivity", "events")).contains("onBackPressed"));
    }

    @Test
    public void initSdkLoadsWithoutPermissionsAndSwitchAccountAndOrientationReachThePlugin() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdkLoadedWithoutPermissionRequest(host);

        // false here makes the next plug-in screen ask for landscape.
        SayxSdkManager.getInstance().setScreenOrientation(false);
        SayxSdkManager.getInstance().switchAccount();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DLProxyActivity screen = Robolectric.buildActivity(DLProxyActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void pluginUpdaterCopiesOnlyAChangedOrNewerPluginAndPluginUtilLoadsIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        sdkLoadedWithoutPermissionRequest(host);
        File plugin = new File(host.getFilesDir().getParentFile(), "sayxsdkv1/sayx_dl.apk");

        // An unchanged plug-in file is left alone: the check passes and the modified time stays at
        // the value set.
        assertTrue(plugin.setLastModified(1_000_000L));
        assertTrue(PluginUpdater.getInstance().checkPluginIsOK());
        assertEquals(1_000_000L, plugin.lastModified());

        // Different contents with the same version make the check copy the asset over the file
        // again.
        Files.write(plugin.toPath(), new byte[]{1, 2, 3});
        assertTrue(PluginUpdater.getInstance().checkPluginIsOK());
        assertArrayEquals(asset("sayxsdkv1/sayx_dl.apk"), Files.readAllBytes(plugin.toPath()));

        SdkPluginInfo installed = SdkPluginInfoManager.getLocalSdkPluginInfo().get("sayx_dl.apk");
        Field version = SdkPluginInfo.class.getDeclaredField("version");
        version.setAccessible(true);
        // Raising the installed version above the asset's makes the check keep the changed file as
        // it is.
        version.set(installed, installed.getVersion() + 1);
        Files.write(plugin.toPath(), new byte[]{1, 2, 3});
        assertTrue(PluginUpdater.getInstance().checkPluginIsOK());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(plugin.toPath()));

        ClassLoader loader = PluginUtil.load(host.getApplication());
        assertNotNull(loader.loadClass("com.sydalix.sdkcore.SdkCoreApi"));

        // Assets without the plug-in list: the check answers false.
        Field context = InnerSdkManager.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(InnerSdkManager.getInstance(), new Activity() {
            @Override
            public Context getApplicationContext() {
                return new ContextWrapper(host) {
                    @Override
                    public AssetManager getAssets() {
                        return Resources.getSystem().getAssets();
                    }
                };
            }
        });
        try {
            assertFalse(PluginUpdater.getInstance().checkPluginIsOK());
        } finally {
            context.set(InnerSdkManager.getInstance(), host);
        }
    }

    @Test
    public void proxyActivityFinishesWithoutAPluginScreen() throws Exception {
        // The plug-in class loader is removed, so the proxy has no screen to forward to; it
        // finishes during setup and onBackPressed must not throw. The loader is restored
        // afterwards.
        Field loader = DLHostLinkPluginManager.class.getDeclaredField("pluginClassLoader");
        loader.setAccessible(true);
        Object plugin = loader.get(DLHostLinkPluginManager.getInstance());
        loader.set(DLHostLinkPluginManager.getInstance(), null);
        try {
            DLProxyActivity proxy = Robolectric.buildActivity(DLProxyActivity.class).setup().get();
            assertTrue(proxy.isFinishing());
            proxy.onBackPressed();
        } finally {
            loader.set(DLHostLinkPluginManager.getInstance(), plugin);
        }
    }

    /**
     * Starts ZSGameSDK on a fresh activity with a callback that records each result code and the
     * last user. Once init reports 1, codes is cleared so that later waits see only new codes.
     */
    private Activity gameStartedOn() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZSGameSDK.getInstance().init(host, new IZSGameCallBack() {
            @Override
            public void onInitState(int resultCode, String resultMsg) {
                codes.add(resultCode);
            }

            @Override
            public void LoginState(int resultCode, ZSUserInfo info) {
                codes.add(resultCode);
                user = info;
            }

            @Override
            public void onPayState(int resultCode) {
                codes.add(resultCode);
            }

            @Override
            public void onLogout(int resultCode) {
                codes.add(resultCode);
            }
        });
        idleUntil(() -> codes.contains(1));
        codes.clear();
        return host;
    }

    /** The zhisa init through consent and permissions (code 1), then its login screen. */
    private DLProxyActivity zhisaInitThenLoginScreen(Activity host) throws InterruptedException {
        ((IZSInit) build(host, zhisa.getInit())).onInit();
        idleUntil(() -> consentDialog() != null);
        agreeAndGrant(host);
        idleUntil(() -> codes.contains(1));
        ((IZSLogin) build(host, zhisa.getLogin())).onLogin();
        return loginScreen(host);
    }

    /**
     * Agrees to consent, waits for initSuccess, then asserts that no activity was started, meaning
     * no permission screen was opened.
     */
    private void sdkLoadedWithoutPermissionRequest(Activity host) throws InterruptedException {
        boolean[] ok = new boolean[1];
        SayxSdkManager.getInstance().initSdk(host, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                ok[0] = true;
            }

            @Override
            public void initError(String code, String msg) {
            }
        });
        idleUntil(() -> consentDialog() != null);
        consentButton("已阅读同意").performClick();
        idleUntil(() -> ok[0]);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertNull(next);
    }

    private static Object build(Activity host, String className) {
        return ZSUtils.getObjectByFullPackageName(host, className, false);
    }

    private static OnInitSdkListener listener() {
        return new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
            }

            @Override
            public void initError(String code, String msg) {
            }
        };
    }

    /**
     * Grants the storage and phone-state permissions to the application.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE");
    }

    /** Agrees to the consent dialog, then answers the permission request it leads to. */
    private static void agreeAndGrant(Activity host) throws InterruptedException {
        consentButton("已阅读同意").performClick();
        // Agreeing starts a PermissionActivity, and every permission it asked for is answered as
        // granted with its last request code, after which it finishes.
        Intent ask = shadowOf(host).getNextStartedActivity();
        assertEquals(PermissionUtils.PermissionActivity.class.getName(), ask.getComponent().getClassName());
        PermissionUtils.PermissionActivity permissions = Robolectric.buildActivity(
                PermissionUtils.PermissionActivity.class, ask).setup().get();
        String[] asked = shadowOf(permissions).getLastRequestedPermission().requestedPermissions;
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        permissions.onRequestPermissionsResult(shadowOf(permissions).getLastRequestedPermission().requestCode,
                asked, granted);
        assertTrue(permissions.isFinishing());
    }

    private static DLProxyActivity loginScreen(Activity host) throws InterruptedException {
        // Waits until the host has started an activity, then builds the proxy screen from that
        // intent.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(DLProxyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the latest dialog only if it is a PermissionsDialog that is still showing, otherwise
     * null, so idleUntil keeps waiting.
     */
    private static android.app.Dialog consentDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof com.sydalix.gamesdk.util.PermissionsDialog && dialog.isShowing() ? dialog : null;
    }

    /**
     * Walks the dialog's views and returns the first button with exactly this text; get() throws
     * if no button matches.
     */
    private static Button consentButton(String text) {
        List<Button> buttons = new ArrayList<>();
        collect(consentDialog().getWindow().getDecorView(), Button.class, buttons);
        return buttons.stream().filter(b -> text.contentEquals(b.getText())).findFirst().get();
    }

    /**
     * The first TextView in the dialog whose text has a clickable span.
     */
    private static TextView linkText(android.app.Dialog dialog) {
        List<TextView> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        return texts.stream().filter(t -> t.getText() instanceof Spanned
                && ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class).length > 0).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> void collect(android.view.View root, Class<T> type, List<T> out) {
        if (type.isInstance(root)) {
            out.add((T) root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                collect(((android.view.ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    /** A public field of the plug-in object a proxy forwards to. */
    private static Object remote(Object proxy, String proxyField, String field) throws Exception {
        // Reads the proxy's private field to get the plug-in object, then reads a public field of
        // that object, since getField only sees public members.
        java.lang.reflect.Field f = proxy.getClass().getDeclaredField(proxyField);
        f.setAccessible(true);
        Object target = f.get(proxy);
        return target.getClass().getField(field).get(target);
    }

    private static byte[] asset(String name) throws Exception {
        // Reads the whole asset into memory, to compare with the copied plug-in.
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return in.readAllBytes();
        }
    }
}

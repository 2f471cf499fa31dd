/*
 * Exercises several separate app pieces under Robolectric and asserts on what each one shows or
 * returns: the page's file chooser in MainActivity, the update dialog driven by messages to
 * InnerSdkManager's main handler, CouponListAdapter, LoadingDialog with WebViewJsBridge,
 * LocalApi's preference-backed values, and InstallOpenBugFix. Each test drives the real component
 * through Robolectric shadows. The chooser test shares the answers list with askForFile, whose
 * callback appends every value it gets, so each index in answers follows the order in which the
 * callback was answered. send posts a message and then drains the main looper, so the handler has
 * already run when the next assertion reads the dialog.
 */
package com.selrenix.gamesuper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvodex.CouponListAdapter;
import com.pelvodex.LoadingDialog;
import com.pelvodex.WebViewJsBridge;
import com.pelvodex.paymentmain.util.PaymentConstants;
import com.pelvodex.paymentpay.vo.CouponBean;
import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.listener.OnInitSdkListener;
import com.sydalix.gamesdk.util.InstallOpenBugFix;
import com.sydalix.gamesdk.util.local.LocalApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The page's file chooser, the plug-in update dialog and the library pieces.
 */
public class PiecesTest extends AppTestBase {
    /**
     * Each value handed to the page's file-chooser callback, in arrival order, including null for
     * a cancelled or unanswered request; the chooser test reads it by position.
     */
    private final List<Uri[]> answers = new ArrayList<>();

    @Test
    public void thePageFileChooserGoesThroughWebViewManager() throws Exception {
        // Storage is reported as mounted before the activity is set up, because the camera steps
        // below create a file at the output path the app chose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // An image type opens a two-item choice dialog instead of starting an activity at once,
        // and the client returns true because it kept the callback.
        assertTrue(askForFile(activity, "image/*"));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("拍摄", "从相册中选择"), Arrays.asList(shadowOf(choice).getItems()));
        // Item 1 starts an ACTION_PICK for a result, and the data Uri that comes back reaches the
        // callback as a one-element array.
        shadowOf(choice).clickOnItem(1);
        Intent album = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.get(0)[0]);

        askForFile(activity, "image/*");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // A cancelled pick still answers the callback, with null, so the second entry of answers
        // is null.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        askForFile(activity, "image/*");
        // Item 0 starts a capture intent that carries the Uri the app chose in EXTRA_OUTPUT.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is created at the output path before RESULT_OK is returned with no data intent,
        // and the callback then receives the EXTRA_OUTPUT Uri itself.
        new File(photo.getPath()).createNewFile();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, answers.get(2)[0]);

        // A video type goes straight to ACTION_VIDEO_CAPTURE with no dialog, and this request gets
        // no result here.
        askForFile(activity, "video/*");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        askForFile(activity, "*/*");
        assertNull(answers.get(3));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first initial intent of the chooser is a camera capture, and its EXTRA_OUTPUT Uri is
        // what the callback gets when the chooser returns RESULT_OK without data.
        Intent chooserCamera = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri shot = chooserCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        new File(shot.getPath()).createNewFile();
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals(shot, answers.get(4)[0]);

        // An empty accept type is still accepted, and the callback is answered with null at once,
        // which brings the list to six entries.
        assertTrue(askForFile(activity, ""));
        assertEquals(6, answers.size());
        assertNull(answers.get(5));
    }

    @Test
    public void theUpdateDialogShowsTheDownloadAndCloses() throws Exception {
        Activity host = sdkHost();
        InnerSdkManager sdk = InnerSdkManager.getInstance();
        Thread waiting = new Thread(() -> {
            synchronized (Thread.currentThread()) {
                while (!sdk.toDown) {
                    try {
                        Thread.currentThread().wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        waiting.start();
        // The description is sent before SDK_UPDATE, so the dialog already shows this text when it
        // appears.
        send(InnerSdkManager.SDK_DOWN_UPDATE_DESC, 0, "修复登录问题");
        send(InnerSdkManager.SDK_UPDATE, 0, waiting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复登录问题", ((TextView) dialog.findViewById(com.selrenix.zssuper.R.id.huo_sdk_tv_updateDesc)).getText());

        dialog.findViewById(com.selrenix.zssuper.R.id.huo_sdk_btn_confirm).performClick();
        waiting.join(5000);
        assertFalse(waiting.isAlive());
        // The total size is sent first, and the progress is then shown as a percentage of it: 512
        // of 2048 gives 25.
        send(InnerSdkManager.SDK_DOWN_ALL_SIZE, 2048, null);
        send(InnerSdkManager.SDK_DOWN_PROGRESS, 512, null);
        ProgressBar bar = dialog.findViewById(com.selrenix.zssuper.R.id.huo_sdk_pb_down);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(25, bar.getProgress());
        // A success message dismisses the dialog.
        send(InnerSdkManager.SDK_DOWN_SUCCESS, 0, null);
        assertFalse(dialog.isShowing());

        // A second SDK_UPDATE shows a new dialog, and a failure message closes it and shows a
        // toast.
        send(InnerSdkManager.SDK_UPDATE, 0, waiting);
        send(InnerSdkManager.SDK_DOWN_FAIL, 0, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("更新失败，下次更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponListSelectsUsableCouponsWithinThePrice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two coupons with status "0", of amounts 5 and 8, plus two coupons of amount 3 with
        // statuses "1" and "2". The assertions below show status "0" as usable, "1" as used and
        // "2" as expired.
        List<CouponBean.DataBean.ListBean> coupons = Arrays.asList(coupon("5", "0"), coupon("8", "0"),
                coupon("3", "1"), coupon("3", "2"));
        CouponListAdapter adapter = new CouponListAdapter(activity, coupons);
        List<CouponBean.DataBean.ListBean> told = new ArrayList<>();
        adapter.setListener(told::add);
        // The price is a global string that the adapter checks each coupon amount against on
        // click: 5 fits within 6.00 and 8 does not.
        PaymentConstants.PRODUCT_PRICE = "6.00";
        FrameLayout parent = new FrameLayout(activity);

        View row = adapter.getView(0, null, parent);
        TextView button = row.findViewById(id(activity, "tv_btn"));
        assertEquals("券5", ((TextView) row.findViewById(id(activity, "tv_title"))).getText());
        assertEquals("有效期至：2027-01-31", ((TextView) row.findViewById(id(activity, "tv_time"))).getText());
        assertEquals("使用", button.getText());
        // Each click flips the label and passes the same bean to the listener, so select followed
        // by cancel reports coupon 0 twice and leaves its selected flag false.
        button.performClick();
        assertEquals("取消使用", button.getText());
        button.performClick();
        assertEquals("使用", button.getText());
        assertEquals(Arrays.asList(coupons.get(0), coupons.get(0)), told);
        assertFalse(coupons.get(0).isSelected());

        TextView tooBig = adapter.getView(1, null, parent).findViewById(id(activity, "tv_btn"));
        // Amount 8 is more than the price of 6.00, so the click only shows a toast and the label
        // stays on use.
        tooBig.performClick();
        assertEquals("优惠券大于支付金额，无法使用", ShadowToast.getTextOfLatestToast());
        assertEquals("使用", tooBig.getText());
        // Row 0 is handed back as convertView for position 2, and the status label is still set
        // right on the reused view.
        assertEquals("已使用", ((TextView) adapter.getView(2, row, parent).findViewById(id(activity, "tv_btn"))).getText());
        assertEquals("已过期", ((TextView) adapter.getView(3, null, parent).findViewById(id(activity, "tv_btn"))).getText());
    }

    @Test
    public void loadingDialogShowsItsLayoutAndTheBridgeGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new LoadingDialog(activity).show();
        // The dialog's content view holds a ProgressBar as its first child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);

        WebView webView = new WebView(activity);
        activity.setContentView(webView);
        // Two history entries, so the first back command has an earlier page to go to.
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1/b");
        WebViewJsBridge bridge = new WebViewJsBridge(activity, webView);
        // The bridge takes a JSON action string and does its work through the main looper, so the
        // looper is drained before each assertion.
        bridge.native_fun("{\"action\":\"back\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // After the WebView has gone back once, a second back command finishes the activity
        // instead.
        bridge.native_fun("{\"action\":\"back\"}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void localApiKeepsDeviceValuesAndTellsTheFirstInitOfTheDay() {
        // Run for its effect only: InnerSdkManager gets a context before LocalApi is used.
        sdkHost();
        LocalApi local = LocalApi.getInstance();
        local.setDeviceId("dev-1");
        local.setOaid("oaid-1");
        // Reads true before anything has set it.
        assertTrue(local.getOaidReading());
        local.setOaidReading(false);
        local.setOaidGetTime(42L);
        assertEquals("dev-1", local.getDeviceId());
        assertEquals("oaid-1", local.getOaid());
        assertFalse(local.getOaidReading());
        assertEquals(42L, local.getOaidGetTime());

        // Appending to an unset key gives the bare value with no separator, and each later append
        // adds the separator and then the value.
        assertEquals("a", local.prefAppendExtra("k", "a", ","));
        assertEquals("a,b", local.prefAppendExtra("k", "b", ","));
        assertEquals("a,b", local.prefGetExtra("k"));
        local.prefSetExtraBoolean("flag", true);
        assertTrue(local.prefGetExtraBoolean("flag"));

        assertFalse(local.isFirstInitToday());
        // Moves the stored last-init time two days back in the SDK preference file, which makes
        // the next check report a first init today; updateLastInitTime stores the current time and
        // turns the check false again.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.sydalix.union.sdk.pref", 0).edit()
                .putLong("pref_last_init_time", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
        assertTrue(local.isFirstInitToday());
        local.updateLastInitTime();
        assertFalse(local.isFirstInitToday());
    }

    @Test
    public void aLauncherActivityStartedAgainOnTopOfItsTaskFinishes() {
        // The fix is applied to the application before either activity is created. A
        // launcher-intent activity that is not its task's root then finishes during onCreate, and
        // one with the default root state stays.
        InstallOpenBugFix.bugFix(RuntimeEnvironment.getApplication());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, launcher);
        shadowOf(again.get()).setIsTaskRoot(false);
        again.create();
        assertTrue(again.get().isFinishing());

        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, launcher);
        first.create();
        assertFalse(first.get().isFinishing());
    }

    /**
     * Calls the WebChromeClient that MainActivity set on its R.id.micro WebView directly, the way
     * the page would, and returns the client's boolean. The callback appends each answer to
     * answers, and the params describe a single-file open request of the given accept type with
     * capture off and no title, filename hint or intent.
     */
    private boolean askForFile(MainActivity activity, String type) {
        WebView page = activity.findViewById(R.id.micro);
        WebChromeClient client = shadowOf(page).getWebChromeClient();
        return client.onShowFileChooser(page, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return null;
            }
        });
    }

    /** An activity the Sayx SDK was started on, which gives InnerSdkManager its context. */
    private static Activity sdkHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InnerSdkManager.getInstance().initSdk(host, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
            }

            @Override
            public void initError(String code, String msg) {
            }
        }, false);
        return host;
    }

    /**
     * Finds a view id by name in the activity's package, because the test has no compiled
     * constants for these row ids; getIdentifier returns 0 for an unknown name, and findViewById
     * then finds nothing.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /**
     * Builds a message for InnerSdkManager's mainHandler with the given what, arg1 and obj, then
     * drains the main looper so the handler has finished before send returns.
     */
    private static void send(int what, int arg1, Object obj) {
        Message message = Message.obtain(InnerSdkManager.getInstance().mainHandler, what, arg1, 0, obj);
        message.sendToTarget();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static CouponBean.DataBean.ListBean coupon(String amount, String status) {
        // Builds the bean from JSON through Gson: the title is the character 券 followed by the
        // amount, the end time is fixed, and amount and status are strings. The adapter test
        // expects the title and end time to be shown as given.
        return new Gson().fromJson("{\"title\":\"券" + amount + "\",\"endTime\":\"2027-01-31\",\"amount\":\""
                + amount + "\",\"status\":\"" + status + "\"}", CouponBean.DataBean.ListBean.class);
    }
}

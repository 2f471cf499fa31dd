package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.business.ITradeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the payment SDK's entry point (the real SDK is not available). Sign-in asks for an
 * account name in a small dialog; the uid is derived from the name, token and session are fresh
 * on every sign-in. Billing answers unpaid unless {@link #setBillingPaid(boolean)} says otherwise.
 * One instance per process, bound to the application context of the first caller.
 */
public class PaymentCenterInstance {
    private static PaymentCenterInstance instance;
    /**
     * Read by PaymentUsercenterContro.pay; only a test's own call changes it.
     */
    static boolean billingPaid = false;

    private final Context context;
    private final PaymentUsercenterContro usercenter;
    private boolean testMode;
    private String appKey;
    private String appName;
    private ILoginCallback loginCallback;
    private ILogoutCallback logoutCallback;
    ITradeCallback tradeCallback;
    private String userArea;
    private String userName;
    private int userLevel;
    /**
     * The signed-in user's uid and uname, null when nobody is signed in.
     */
    private String uid;
    private String uname;

    private PaymentCenterInstance(Context context) {
        this.context = context;
        this.usercenter = new PaymentUsercenterContro(this);
    }

    public static synchronized PaymentCenterInstance getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PaymentCenterInstance(app != null ? app : context);
        }
        return instance;
    }

    /**
     * The context the SDK was set up with, used for resource lookups; null before getInstance.
     */
    public static Context getSdkContext() {
        return instance == null ? null : instance.context;
    }

    /**
     * Whether the billing stand-in answers paid; false until a test sets it.
     */
    public static void setBillingPaid(boolean paid) {
        billingPaid = paid;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void initial(String appKey, String appName) {
        this.appKey = appKey;
        this.appName = appName;
    }

    /**
     * @return whether the app may draw the float over other apps
     */
    public boolean checkFloatPermission() {
        return Settings.canDrawOverlays(context);
    }

    public void setLoginCallBack(ILoginCallback callback) {
        this.loginCallback = callback;
    }

    public void setLogoutCallback(ILogoutCallback callback) {
        this.logoutCallback = callback;
    }

    /**
     * @return the signed-in user as {"uid","uname"}, or null when nobody is signed in
     */
    public String findUserInfo() {
        if (uid == null) {
            return null;
        }
        try {
            return new JSONObject().put("uid", uid).put("uname", uname).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Shows the sign-in dialog on the activity's UI thread: an account name field and a login
     * button. Cancelling the dialog reports onLoginFail.
     */
    public void go2Login(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoginDialog(activity);
            }
        });
    }

    private void showLoginDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle("账号登录");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameView = new EditText(activity);
        nameView.setHint("请输入账号");
        nameView.setSingleLine(true);
        Button loginButton = new Button(activity);
        loginButton.setText("登录");
        layout.addView(nameView);
        layout.addView(loginButton);
        dialog.setContentView(layout);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, "请输入账号", Toast.LENGTH_SHORT).show();
                    return;
                }
                dialog.dismiss();
                signIn(name);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (loginCallback != null) {
                    loginCallback.onLoginFail("-1", "取消登录");
                }
            }
        });
        dialog.show();
    }

    private void signIn(String name) {
        uname = name;
        uid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 16);
        String response;
        try {
            response = new JSONObject()
                    .put("login_state", "success")
                    .put("uname", uname)
                    .put("uid", uid)
                    .put("token", UUID.randomUUID().toString().replace("-", ""))
                    .put("session", UUID.randomUUID().toString().replace("-", ""))
                    .put("isAuthenticated", false)
                    .put("birthday", "")
                    .put("real_name", "")
                    .put("id_card", "")
                    .put("is_tourist", false)
                    .put("pi", "")
                    .put("auth_state", "0")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(response);
        }
    }

    /**
     * The user centre of this instance; the same object for every caller.
     */
    public PaymentUsercenterContro getUsercenterApi(Context context) {
        return usercenter;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public void setTradeCallback(ITradeCallback callback) {
        this.tradeCallback = callback;
    }

    boolean isSignedIn() {
        return uid != null;
    }

    /**
     * Signs the current user out and reports it through the logout callback; onLogoutFail when
     * nobody is signed in.
     */
    public void exit() {
        if (uid == null) {
            if (logoutCallback != null) {
                logoutCallback.onLogoutFail("未登录");
            }
            return;
        }
        String response;
        try {
            response = new JSONObject()
                    .put("loginOutCode", "success")
                    .put("uid", uid)
                    .put("uname", uname)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        uid = null;
        uname = null;
        if (logoutCallback != null) {
            logoutCallback.onLogoutSuccess(response);
        }
    }
}

/* Stand-in for the Sayx SDK core plug-in's API (the real plug-in is not available). */
package com.sydalix.sdkcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.sydalix.dl.dl.internal.DLProxyImpl;
import com.sydalix.dl.dl.internal.DLServiceProxyImpl;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The static calls the host makes by reflection. Results go back through the static methods of
 * the host API class handed to init. Called on the main thread.
 */
public class SdkCoreApi {
    private static final String HOST_PROXY_ACTIVITY = "com.sydalix.gamesdk.dl.DLProxyActivity";
    private static final String HOST_PROXY_SERVICE = "com.sydalix.gamesdk.dl.DLProxyService";
    private static final String USER_AGREEMENT = "欢迎使用本游戏服务。登录即表示您同意：\n"
            + "1. 妥善保管账号，不得转让或出借；\n"
            + "2. 我们仅为提供登录、支付与客服服务而使用您的账号信息；\n"
            + "3. 充值为虚拟商品，到账后不予退还。";

    private static Context context;
    private static Class<?> hostApi;
    private static String memId;
    private static String lastAccount;
    private static boolean paid;
    private static int screenOrientation;
    static int floatX;
    static int floatY;

    public static void init(Context context, Class<?> hostApi) {
        SdkCoreApi.context = context;
        SdkCoreApi.hostApi = hostApi;
        callHost("onInitSuccess", "1", "初始化成功");
    }

    public static void getUserAgreement(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("用户协议")
                .setMessage(USER_AGREEMENT)
                .setPositiveButton("我知道了", null)
                .show();
    }

    public static void setFloatInitXY(int x, int y) {
        floatX = x;
        floatY = y;
    }

    /** Opens the login screen in the host's proxy activity; a quick login pre-fills the last account. */
    public static void showLogin(Context context, boolean isShowQuickLogin) {
        SdkCoreApi.context = context;
        Intent intent = new Intent();
        intent.setClassName(context, HOST_PROXY_ACTIVITY);
        intent.putExtra(DLProxyImpl.EXTRA_CLASS, LoginScreen.class.getName());
        if (isShowQuickLogin && lastAccount != null) {
            intent.putExtra(LoginScreen.EXTRA_ACCOUNT, lastAccount);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Shows the signed-in account. */
    public static void openUcenter() {
        if (memId == null) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("用户中心")
                .setMessage("当前账号：" + lastAccount)
                .setPositiveButton("关闭", null)
                .show();
    }

    public static void logout() {
        if (memId == null) {
            callHost("logoutError", 1, "-1", "当前未登录");
            return;
        }
        memId = null;
        callHost("logoutSuccess", 1, "1", "退出登录成功");
    }

    public static void switchAccount() {
        logout();
        showLogin(context, false);
    }

    public static void showFloatView() {
        context.startService(floatServiceIntent());
    }

    public static void removeFloatView() {
        if (context != null) {
            context.stopService(floatServiceIntent());
        }
    }

    /** Removes the float and closes the game activity. */
    public static void exitGame() {
        removeFloatView();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Billing stand-in: answers paid only after {@link #setPaid(boolean)} set it, else unpaid. The
     * money reported is the order's product_price.
     */
    public static void showPay(Activity activity, String customPayParamJson) {
        float price = (float) parse(customPayParamJson).optDouble("product_price", 0);
        if (paid) {
            callHost("paymentSuccess", "支付成功", price);
        } else {
            callHost("paymentError", -1, "支付未完成", price);
        }
    }

    /** For tests: whether the next payments succeed. */
    public static void setPaid(boolean paid) {
        SdkCoreApi.paid = paid;
    }

    public static void setRole(String roleInfoJson) {
        if (parse(roleInfoJson).optString("role_id").isEmpty()) {
            callHost("submitFail", "角色ID为空");
        } else {
            callHost("submitSuccess");
        }
    }

    public static void recycle() {
        removeFloatView();
        context = null;
    }

    /** 1 portrait, 2 landscape; applied to the login screen. */
    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    static int requestedOrientation() {
        if (screenOrientation == 1) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (screenOrientation == 2) return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    /** Signs in the account typed on the login screen, reports it to the host and shows the float. */
    static void onLogin(String account) {
        memId = "sx_" + account;
        lastAccount = account;
        JSONObject authInfo = new JSONObject();
        JSONObject callback = new JSONObject();
        try {
            authInfo.put("username", account);
            authInfo.put("login_time", System.currentTimeMillis() / 1000);
            callback.put("mem_id", memId);
            callback.put("user_token", UUID.randomUUID().toString().replace("-", ""));
            callback.put("authInfo", authInfo.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callHost("loginSuccess", callback.toString());
        showFloatView();
    }

    static void onLoginCancel() {
        callHost("loginError", -1, "取消登录");
    }

    private static Intent floatServiceIntent() {
        Intent intent = new Intent();
        intent.setClassName(context, HOST_PROXY_SERVICE);
        intent.putExtra(DLServiceProxyImpl.EXTRA_CLASS, FloatService.class.getName());
        return intent;
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Calls the host API's static method of that name (the host has one method per name). */
    private static void callHost(String name, Object... args) {
        for (Method method : hostApi.getMethods()) {
            if (!method.getName().equals(name)) continue;
            try {
                method.invoke(null, args);
                return;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getTargetException());
            }
        }
        throw new IllegalStateException("host API has no " + name);
    }
}

/*
 * Initializes the payment center for the channel and routes its login and logout results into the
 * game SDK. onInit sets the static initialized flag that ZSApplication reads. It then configures
 * the shared PaymentCenterInstance with the key returned by MateValueUtils.getMetaValue for
 * "MMY_KEY" and the app label, checks float permission and registers the callbacks. Only after all
 * that does it report init success to ZSGameSDK. A successful login response is parsed from JSON
 * into a ZSLoginInfo, and a successful logout response sets the SDK's logout state.
 */
package com.selrenix.channel;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.selrenix.zssuper.protocol.model.icallback.IZSInit;
import com.selrenix.zssuper.protocol.request.ZSLoginInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.MateValueUtils;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ZSInit implements IZSInit {
    /**
     * Static so every instance and ZSApplication see one value; it is set to true in onInit and
     * never reset in this class.
     */
    private static boolean initialized = false;
    private Activity mActivity;
    private PaymentCenterInstance mInstance = null;

    public ZSInit(Activity activity) {
        mActivity = activity;
    }

    public static boolean isInit() {
        return initialized;
    }

    @Override
    public void onInit() {
        // Set first, so any activity created from here on is no longer stored in
        // ZSApplication.mActivity.
        initialized = true;
        mInstance = PaymentCenterInstance.getInstance(mActivity);
        mInstance.setTestMode(false);
        String appname = getAppName(mActivity);
        String app_key = MateValueUtils.getMetaValue(mActivity, "MMY_KEY");
        mInstance.initial(app_key, appname);
        mInstance.checkFloatPermission();
        mInstance.setLoginCallBack(new ILoginCallback() {
            @Override
            public void onLoginSuccess(String response) {
                // A null or empty response is ignored, and the game gets no login state at all.
                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject object = new JSONObject(response);
                        // getString throws JSONException when the key is absent, which lands in
                        // the catch below; any value other than "success" also leaves the login
                        // state unset.
                        String login_state = object.getString("login_state");

                        if (login_state != null && login_state.equals("success")) {
                            // These five keys are read with get* and are required: a missing one
                            // aborts the whole login through JSONException. The opt* keys below
                            // fall back to "" or false instead.
                            String uname = object.getString("uname");
                            String uid = object.getString("uid");
                            String token = object.getString("token");
                            String session = object.getString("session");
                            boolean isAuthenticated = object.getBoolean("isAuthenticated");
                            String birthday = object.getString("birthday");
                            String real_name = object.optString("real_name");
                            String id_card = object.optString("id_card");
                            boolean is_tourist = object.optBoolean("is_tourist");
                            String pi = object.optString("pi");
                            String auth_state = object.optString("auth_state");
                            // Only the token and uid are mapped to ZSLoginInfo fields; uname,
                            // session and the identity fields travel in the attach string.
                            ZSLoginInfo zsLoginInfo = new ZSLoginInfo();
                            zsLoginInfo.setAccess_token(token);
                            zsLoginInfo.setChannel_user_id(uid);
                            zsLoginInfo.setMsg("登录成功");

                            //以下为透传部分
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("session", session);
                            jsonObject.addProperty("uname", uname);
                            jsonObject.addProperty("id_card", id_card);
                            jsonObject.addProperty("real_name", real_name);
                            jsonObject.addProperty("pi", pi);

                            // The attach value is a JSON object text with the keys session, uname,
                            // id_card, real_name and pi.
                            zsLoginInfo.setAttach(jsonObject.toString());

                            ZSGameSDK.getInstance().setLoginState(mActivity, true, zsLoginInfo);
                        }
                    } catch (JSONException e) {

                        // Parse failures are only logged; the game is not told that login failed.
                        ZSLog.w("解析登陆回调异常", e.toString());
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onLoginFail(String loginCode, String errorMsg) {

            }
        });

        mInstance.setLogoutCallback(new ILogoutCallback() {


            @Override
            public void onLogoutSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String loginoutCode = object.getString("loginOutCode");
                    // Only a "success" code sets the logout state; any other code, or a missing
                    // key (JSONException), leaves it unchanged.
                    if (loginoutCode.equals("success")) {
                        String uid = object.getString("uid");
                        String uname = object.getString("uname");
                        ZSGameSDK.getInstance().setLogoutState(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLogoutFail(String errorMsg) {

            }
        });
        // Reported only after both callbacks are registered, so login and logout results cannot
        // arrive before the game sees init success.
        ZSGameSDK.getInstance().setInitState(true, "初始化成功");
        ZSLog.w("zsgame", "onInit() : " + mActivity);

    }

    /**
     * Looks up the calling app's own ApplicationInfo and returns its label; onInit passes the
     * result to initial as the app name.
     */
    public static String getAppName(Context context) {
        String appName = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            // The app label, or "" if the package cannot be found.
            appName = ai != null ? (String) pm.getApplicationLabel(ai) : "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

}

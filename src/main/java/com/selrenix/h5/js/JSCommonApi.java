/*
 * Receives messages from the page's script and turns them into game SDK calls. Each message is a
 * name plus a URL-encoded JSON string. The name chooses one of five actions: saving the token,
 * reporting the role, setting the logout flag, starting login or starting payment. Unknown names
 * are ignored. Fields are read from flat hyphenated keys with defaults, so a missing field becomes
 * an empty string or a fixed number rather than an error.
 */
package com.selrenix.h5.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.selrenix.zssuper.protocol.request.ZSPayInfo;
import com.selrenix.zssuper.protocol.request.ZSReportRoleInfo;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JSCommonApi {

	/**
	 * 日志TAG
	 */
	public static final String TAG = "H5-micro-js";

	/**
	 * 主界面Activity
	 */
	private final Activity mActivity;

	public JSCommonApi(Activity mainActivity) {
		this.mActivity = mainActivity;
	}

	@JavascriptInterface
	public void sendH5Data(String name, String result) {
		// URLDecoder.decode(String) uses the platform default charset and turns "+" into a space,
		// so "%7B%22a%22%3A1%7D" becomes {"a":1} before parsing.
		String decode = URLDecoder.decode(result);
		ZSLog.w(TAG, "接收到JS的数据:" + decode);
		try {
			JSONObject jsonObject = new JSONObject(decode);
			switch (name) {
				case "login_success":
					//登陆成功 保存token
					String publish_token = jsonObject.optString("publish_token");
					ZSGameManager.getInstance().setToken(publish_token);
					break;
				case "/user/uprole":
					//更新角色信息
					ZSReportRoleInfo reportRoleInfo = new ZSReportRoleInfo();
					reportRoleInfo.setRole_id(jsonObject.optString("role-role_id", ""));
					reportRoleInfo.setRole_name(jsonObject.optString("role-role_name", ""));
					reportRoleInfo.setRole_level(jsonObject.optString("role-role_level", ""));
					reportRoleInfo.setZone_id(jsonObject.optString("role-server_id", ""));
					reportRoleInfo.setZone_name(jsonObject.optString("role-server_name", ""));

					reportRoleInfo.setBalance("");
					String role_vip = jsonObject.optString("role-role_vip", "1");
					// The VIP level falls back to "1" both when the key is missing and when it is
					// present but empty.
					reportRoleInfo.setVip(TextUtils.isEmpty(role_vip)?"1":role_vip);
					reportRoleInfo.setParty_name("");
					reportRoleInfo.setAttach("");
					ZSGameSDK.getInstance().submitRoleInfo(mActivity, reportRoleInfo);
					break;
				case "logout":
					//游戏退出游戏
					ZSGameSDK.getInstance().setLogoutState(true);
					break;
				case "login":
					//调起登陆界面
					ZSGameSDK.getInstance().login();
					break;
				case "/order/create":
					//调起支付界面
					ZSPayInfo zsPayInfo = new ZSPayInfo();
					// optDouble gives 0 for a missing or non-numeric price, and the result is
					// narrowed to float, so "6" becomes 6.0f.
					zsPayInfo.setAmount((float) jsonObject.optDouble("order-product_price", 0d));
					zsPayInfo.setRole_id(jsonObject.optString("role-role_id", ""));
					zsPayInfo.setAttach(jsonObject.optString("order-ext", ""));
					zsPayInfo.setRole_name(jsonObject.optString("role-role_name", ""));
					zsPayInfo.setProduct_id(jsonObject.optString("order-product_id", ""));
					zsPayInfo.setProduct_name(jsonObject.optString("order-product_name", ""));
					zsPayInfo.setCp_order_sn(jsonObject.optString("order-cp_order_id", ""));
					zsPayInfo.setZone_id(jsonObject.optString("role-server_id", ""));
					zsPayInfo.setZone_name(jsonObject.optString("role-server_name", ""));
					// The role level is read as an int defaulting to 1 here, while the role report
					// above reads the same key as a string defaulting to "".
					zsPayInfo.setRole_level(jsonObject.optInt("role-role_level", 1));
					ZSGameSDK.getInstance().pay(mActivity, zsPayInfo);
					break;
			}
		} catch (JSONException e) {
			// Only JSON parse errors are caught; invalid JSON is logged and the message is
			// dropped.
			ZSLog.w("pklog", "读取到 JS 发送的消息:" + "JSON解析出错" + e.getMessage());
		}
	}

}

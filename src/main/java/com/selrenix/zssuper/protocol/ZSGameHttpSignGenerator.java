/*
 * Base class for request parameter objects. Gson serializes the object's fields, including those a
 * subclass adds, and buildString turns them into key=value& pairs sorted by key.
 * generateSignString joins the method, the api and the unencoded pair string, the last two
 * encoded, with the client and channel keys. It stores the MD5 of that text in sign, so later
 * serialization includes it. toString yields the URL-encoded form body that the requester posts.
 */
package com.selrenix.zssuper.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.selrenix.zssuper.protocol.utils.ZSLog;

/**
 * Description:
 * <p>
 *     http签名生成器
 * </p>
 */

public class ZSGameHttpSignGenerator implements IZSGameHttpSignGenerator{

    @SerializedName("sign")
    private String sign;

    /**
     * Serialized under the key device-type, so it is part of both the signed params and the posted
     * body.
     */
    @SerializedName("device-type")
    private final String type = "ph5sdk-micro";

    /**
     * The signature is the MD5 of method, encoded api, encoded params, client key and channel key
     * joined by '&'; as a side effect it stores the result in sign.
     */
    @Override
    public String generateSignString(String method, String api) {
        //获取参数
        String params = buildString(false);
        // Drops the trailing '&' that buildString leaves after the last pair.
        if (params.endsWith("&")) {
            params = params.substring(0, params.length() - 1);
        }
        StringBuilder signStr = new StringBuilder();
        signStr.append(method);
        signStr.append("&");
        // Each part is encoded on its own, so '&' and '=' inside params become %26 and %3D and
        // only the joining '&' characters stay literal.
        signStr.append(urlEnCode(api));
        signStr.append("&");
        signStr.append(urlEnCode(params));
        signStr.append("&");
        signStr.append(ZSGameManager.getInstance().getClientKey());
        signStr.append("&");
        signStr.append(ZSGameManager.getInstance().getConfiguration().getChannelKey());

        // Gson skips null fields by default, so sign is absent from params on the first call.
        // Calling again feeds the previous sign into the new signature.
        sign = MD5.md5(signStr.toString());
        return sign;
    }

    public String urlEnCode(String str) {
        try {
            // URLEncoder writes a space as '+' and leaves '*' as it is. The replacements make "a
            // b*" into "a%20b%2A". On failure the result is an empty string.
            return URLEncoder.encode(str, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String toJsonObject() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return buildString(true);
    }

    /**
     * 按key ascii 排序并拼接json参数 httpkey=value&httpkey=value
     */
    private String buildString(boolean isUrlEncode) {
        StringBuilder signStr = new StringBuilder();

        try {
            List<String> keys = new ArrayList<>();
            // Serializing with Gson and parsing the result again gives one generic view of all
            // fields under their @SerializedName keys, with null fields already left out.
            String jsonStr = new Gson().toJson(this);
            ZSLog.d("ZSGameHttpSignGenerator", "generateSignString ===> json : " + jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator it = jsonObject.keys();
            while(it.hasNext()){//遍历JSONObject
                String key = it.next().toString();
                keys.add(key);
            }
            // Sorted by String.compareTo, so for ASCII keys uppercase letters come before
            // lowercase and "device-type" comes before "sign".
            Collections.sort(keys);

            for (String key : keys) {

                Object val = jsonObject.opt(key);
                if (val == null) {
                    continue;
                }
                // Empty values appear in neither the sign nor the body. A value of only spaces
                // passes this check and, once trimmed, is sent as "key=".
                if (TextUtils.isEmpty(val.toString())) {
                    continue;
                }
                String value = String.valueOf(val);
                value = value.trim();

                // Nested objects or arrays arrive here as their JSON text. Only the body form
                // encodes values; the sign encodes the whole joined string instead.
                if (isUrlEncode) {
                    value = urlEnCode(value);
                }
                signStr.append(key);
                signStr.append("=");
                signStr.append(value);
                signStr.append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return signStr.toString();
    }

}

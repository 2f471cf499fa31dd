/*
 * Reads and stores plugin description maps keyed by APK file name. The assets list is parsed from
 * a bundled JSON file. The installed list is stored as JSON in shared preferences through SPUtils
 * and cached in a static field. saveSdkPluginInfo replaces the cache and the stored JSON together,
 * so later calls to getLocalSdkPluginInfo return the saved map instance itself.
 */
package com.sydalix.gamesdk.dl;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.model.SdkPluginInfo;
import com.sydalix.gamesdk.util.FileIOUtils;
import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.SPUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SdkPluginInfoManager {
    public static final String SAYXSDKV_1 = "sayxsdkv1";

    /**
     * Keys are the code plus ".apk", so code "abc" becomes key "abc.apk". When two entries share a
     * code, the later one wins. A null list returns null rather than an empty map.
     */
    public static Map<String, SdkPluginInfo> transformPluginListToMap(List<SdkPluginInfo> pluginInfoList) {
        Map<String, SdkPluginInfo> sdkPluginInfoMap;
        if (pluginInfoList == null) {
            Logger.e("pluginList is null,not transform map!");
            return null;
        }
        sdkPluginInfoMap = new HashMap<>();
        for (SdkPluginInfo pluginInfo : pluginInfoList) {
            sdkPluginInfoMap.put(pluginInfo.getCode() + PLUGIN_FILE_SUFFIX, pluginInfo);
        }
        return sdkPluginInfoMap;
    }

    /**
     * 获取Assets目录下的插件信息
     *
     * @return 插件信息
     */
    public static Map<String, SdkPluginInfo> getAssetsSdkPluginInfo() {
        // Returns null when the asset cannot be opened. Also returns null when the JSON is
        // malformed, because the parse error is caught and the map stays null.
        final AssetManager assetManager = InnerSdkManager.getInstance().getAppContext().getAssets();
        try {
            InputStream pluginDataInput = assetManager.open(SAYXSDKV1_PLUGIN_JSON);
            String plugin_data = FileIOUtils.readFile2String(pluginDataInput, "utf-8");
            Logger.d("assets plugin data=" + plugin_data);
            Map<String, SdkPluginInfo> sdkPluginInfoMap = null;
            try {
                sdkPluginInfoMap = new Gson().fromJson(plugin_data, new TypeToken<Map<String, SdkPluginInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            return sdkPluginInfoMap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static final String SP_PLUGIN_INFO = "sp_plugin_info";
    private static final String KEY_PLUGIN_INFO = "key_plugin_info";
    /**
     * Shared cache of the installed record. It stays null until a stored JSON is parsed or a map
     * is saved.
     */
    private static Map<String, SdkPluginInfo> sdkPluginInfoMap;

    /**
     * 获取保存在本地的插件信息JSON
     *
     */
    public static String getLocalSdkPluginInfoJSON() {
        return SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO);
    }

    /**
     * 用于加载各SDK在Application时机初始化的SDK
     *
     */
    public static TreeMap<Integer, String> getPreClassSdks() {
        // Only plugins with a type below 100 are included, ordered by type. For types 5 and 2 the
        // map iterates 2 then 5. When two plugins share a type, the one iterated later replaces
        // the earlier one.
        TreeMap<Integer, String> plugins = new TreeMap<>();
        Map<String, SdkPluginInfo> map = getLocalSdkPluginInfo();
        for (String key : map.keySet()) {
            if (map.get(key).getType() < 100) plugins.put(map.get(key).getType(), key);
        }
        return plugins;
    }

    /**
     * 获取保存在本地的所有SDK的信息
     *
     * @return 插件信息
     */
    public static Map<String, SdkPluginInfo> getLocalSdkPluginInfo() {
        // The cached map is returned itself, so callers that put entries into it change the cache
        // before any save.
        if (sdkPluginInfoMap != null) return sdkPluginInfoMap;
        String pluginJson = SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO);
        // With nothing stored, a fresh empty map is returned but not cached, so each call gets a
        // new map until a save happens.
        if (TextUtils.isEmpty(pluginJson))
            return new HashMap<>(10);
        else {
            try {
                sdkPluginInfoMap = new Gson().fromJson(pluginJson, new TypeToken<Map<String, SdkPluginInfo>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                // After a parse failure an empty map is cached, so later calls return it without
                // parsing again.
                sdkPluginInfoMap = new HashMap<>(10);
            }
        }
        return sdkPluginInfoMap;
    }

    /**
     * 保存本地的SDK信息
     *
     * @param sdkPluginInfoMap sdkPluginInfoMap
     */
    public static void saveSdkPluginInfo(Map<String, SdkPluginInfo> sdkPluginInfoMap) {
        // The cache is set before writing, so reads that follow see this map even before the
        // stored JSON is read back.
        SdkPluginInfoManager.sdkPluginInfoMap = sdkPluginInfoMap;
        SPUtils.getInstance(SP_PLUGIN_INFO).put(KEY_PLUGIN_INFO, new Gson().toJson(sdkPluginInfoMap), true);
        Logger.e("保存后的：" + SPUtils.getInstance(SP_PLUGIN_INFO).getString(KEY_PLUGIN_INFO));
    }

    public static final String SAYXSDKV1_PLUGIN_JSON = SAYXSDKV_1 + "/" + "plugin.json";
    public static final String PLUGIN_FILE_SUFFIX = ".apk";


}

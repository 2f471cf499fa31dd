/*
 * Keeps SDK plugin APKs in a folder beside the app's files directory in step with plugin
 * descriptions bundled in assets, and can also update them from a remote list. checkPluginIsOK
 * runs the assets path: for each plugin in the assets JSON, requireUpdate compares the stored
 * record and the installed file, copyPluginFromAssets writes the APK when needed, and the stored
 * plugin map is saved again after each copy. The download path first sends the total size to the
 * main handler, then for each remote plugin downloads it into the cache directory, checks its MD5,
 * copies it into place and records it. Both paths return false at the first failure, and plugins
 * handled before that stay installed and recorded.
 */
package com.sydalix.gamesdk.dl;

import android.content.res.AssetManager;
import android.os.Message;

import com.sydalix.gamesdk.inner.InnerSdkManager;
import com.sydalix.gamesdk.model.SdkPluginInfo;
import com.sydalix.gamesdk.util.FileIOUtils;
import com.sydalix.gamesdk.util.FileUtils;
import com.sydalix.gamesdk.util.HttpUtils;
import com.sydalix.gamesdk.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class PluginUpdater {

    /**
     * The JVM creates the instance once, when the holder class is first initialised on the first
     * call here.
     */
    public static PluginUpdater getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PluginUpdater instance = new PluginUpdater();
    }

    //只是插件是本地的，加载是动态加载
    public static final boolean IS_ONLY_LOCAL = true;

    /**
     * False when the assets JSON cannot be read or parsed, or when any needed copy fails; true
     * once every assets plugin is either current or copied and recorded.
     */
    public boolean checkPluginIsOK() {
        return ensureLocalSDKExtract();
    }

    //确保下载的插件完整
    private boolean ensureDownSDKExtract(Map<String, SdkPluginInfo> localPlugins, Map<String, SdkPluginInfo> remotePlugins) {
        Logger.e("down", "local plugin is old");
        // The staging folder in the cache is deleted and recreated, so files from an earlier run
        // cannot be mistaken for new downloads.
        File tmpDir = InnerSdkManager.getInstance().getAppContext().getCacheDir();
        Logger.e("down", tmpDir.getAbsolutePath());
        tmpDir = new File(tmpDir, SdkPluginInfoManager.SAYXSDKV_1);
        Logger.e("down", tmpDir.getAbsolutePath());
        FileUtils.deleteDir(tmpDir);
        tmpDir.mkdirs();
        // This is the same installed-plugin folder that requireUpdate and copyPluginFromAssets
        // build.
        File parentDir = InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile();
        Logger.e("down", parentDir.getAbsolutePath());
        File pluginDir = new File(parentDir, SdkPluginInfoManager.SAYXSDKV_1);
        Logger.e("down", pluginDir.getAbsolutePath());

        // A total of zero returns false before the main handler is told anything and before any
        // download starts.
        final int max = HttpUtils.getTotalSize(remotePlugins);
        if (max == 0) {
            Logger.e("下载失败", "获取不到更新apk文件");
            return false;
        }
        boolean isOk;
        //准备开始下载
        Message message = new Message();
        // SDK_DOWN_ALL_SIZE tells the main handler that downloading starts, with the total size in
        // arg1.
        message.what = InnerSdkManager.SDK_DOWN_ALL_SIZE;
        message.arg1 = max;
        InnerSdkManager.getInstance().mainHandler.sendMessage(message);

        // Each plugin goes through download, MD5 check, replace and record in that order. A
        // failure at any step returns false at once, and the remaining plugins are not touched.
        for (String fileName : remotePlugins.keySet()) {
            SdkPluginInfo pluginInfo = remotePlugins.get(fileName);
            File tmpPlugin = new File(tmpDir, fileName);
            File currentPlugin = new File(pluginDir, fileName);
            Logger.d("down", "cacheFile:" + tmpPlugin.getAbsolutePath());
            Logger.d("down", "pluginFile:" + currentPlugin.getAbsolutePath());
            Logger.e("down", "start down");
            Logger.e("down", pluginInfo.getUrl());
            // 下载
            isOk = HttpUtils.downloadFile(pluginInfo.getUrl(), tmpPlugin.getAbsolutePath());
            Logger.e("down", "isOk1:" + isOk);
            // 验证MD5
            String cacheMD5 = FileUtils.getFileMD5ToString(tmpPlugin);
            Logger.e("down", "cache md5:" + cacheMD5);
            Logger.e("down", "net md5:" + pluginInfo.getMd5());
            // This check can only turn isOk to false. A failed download stays failed even if the
            // MD5 matches. Hashes are compared ignoring case, so "AB12" matches "ab12". A null
            // file hash counts as a mismatch.
            if (cacheMD5 == null || cacheMD5.compareToIgnoreCase(pluginInfo.getMd5()) != 0) isOk = false;
            Logger.e("down", "isOk2:" + isOk);
            // 替换
            if (isOk)
                isOk = FileUtils.copyFile(tmpPlugin, currentPlugin, new FileUtils.OnReplaceListener() {
                    @Override
                    public boolean onReplace() {
                        return true;
                    }
                });
            Logger.e("down", "isOk3:" + isOk);
            // 更新到文件
            if (isOk) {
                // 更新到文件数据
                localPlugins.put(fileName, pluginInfo);
                SdkPluginInfoManager.saveSdkPluginInfo(localPlugins);
                // 删除tmp文件
                tmpPlugin.deleteOnExit();
            } else {
                return false;
            }
        }
        return true;
    }

    //确保Assets里的SDK插件
    private boolean ensureLocalSDKExtract() {
        // Assets plugins are copied when the installed copy is missing, older or differs by MD5.
        // Returns false as soon as a copy fails or an asset cannot be opened or read.
        Map<String, SdkPluginInfo> oldPluginMap = SdkPluginInfoManager.getLocalSdkPluginInfo();
        // Null means the assets JSON could not be opened or parsed. getLocalSdkPluginInfo never
        // returns null, so oldPluginMap needs no check.
        Map<String, SdkPluginInfo> assetsPluginMap = SdkPluginInfoManager.getAssetsSdkPluginInfo();
        if (assetsPluginMap == null) return false;
        try {
            //提取assets下的sdk，不过需要判空
            for (Map.Entry<String, SdkPluginInfo> entry : assetsPluginMap.entrySet()) {
                String key = entry.getKey();
                SdkPluginInfo newPluginInfo = assetsPluginMap.get(key);
                // Null when this plugin was never recorded, which makes requireUpdate return true.
                SdkPluginInfo oldPluginInfo = oldPluginMap.get(key);
                //如果不需要更新，则继续循环下一个SDK插件的更新获取
                if (!requireUpdate(oldPluginInfo, newPluginInfo, true)) continue;
                //操作失败，那么，这个SDK将不会被使用。
                if (!copyPluginFromAssets(key)) return false;
                //操作序列化插件的Json信息
                oldPluginMap.put(key, newPluginInfo);
                SdkPluginInfoManager.saveSdkPluginInfo(oldPluginMap);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decision order: no record or no installed file means update; a lower assets version means
     * keep; an equal version means compare MD5 when fullCheck is set; a higher version means
     * update. Example: record version 3, assets version 3, installed MD5 differs, so update;
     * assets version 2 keeps the file even if it differs. The file is located by code plus ".apk".
     */
    private boolean requireUpdate(SdkPluginInfo oldPluginInfo, SdkPluginInfo newPluginInfo, boolean fullCheck) {
        Logger.e("oldPluginInfo=" + oldPluginInfo);
        Logger.e("newPluginInfo=" + newPluginInfo);
        boolean requireUpdate;
        File pluginDir = new File(InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile(), SdkPluginInfoManager.SAYXSDKV_1);
        File currentPlugin = new File(pluginDir, newPluginInfo.getCode() + SdkPluginInfoManager.PLUGIN_FILE_SUFFIX);
        if (oldPluginInfo == null || !currentPlugin.exists()) {
            requireUpdate = true;
        } else if (newPluginInfo.getVersion() < oldPluginInfo.getVersion()) {
            requireUpdate = false;
        } else if (newPluginInfo.getVersion() == oldPluginInfo.getVersion()) {
            // Without fullCheck, equal versions count as up to date without hashing the file.
            if (!fullCheck) return false;
            String localMD5 = FileUtils.getFileMD5ToString(currentPlugin);
            Logger.d(newPluginInfo.getPlugin_name() + " local md5" + "=" + localMD5);
            Logger.d("newPluginInfo_md5=" + newPluginInfo.getMd5());
            // A null expected MD5 always leads to an update.
            if (newPluginInfo.getMd5() != null && newPluginInfo.getMd5().equalsIgnoreCase(localMD5)) {
                requireUpdate = false;
            } else {
                requireUpdate = true;
            }
        } else {
            requireUpdate = true;
        }
        return requireUpdate;
    }

    /**
     * Reads sayxsdkv1/<fileName> from assets and writes it under the same name in the plugin
     * folder. A missing asset throws IOException to the caller. The result is whatever
     * writeFileFromIS reports.
     */
    private boolean copyPluginFromAssets(String fileName) throws IOException {
        boolean isOk;
        final AssetManager assetManager = InnerSdkManager.getInstance().getAppContext().getAssets();
        File pluginDir = new File(InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile(), SdkPluginInfoManager.SAYXSDKV_1);
        InputStream sdkPluginIS = assetManager.open(SdkPluginInfoManager.SAYXSDKV_1 + "/" + fileName);
        File local = new File(pluginDir, fileName);
        isOk = FileIOUtils.writeFileFromIS(local, sdkPluginIS);
        return isOk;
    }
}

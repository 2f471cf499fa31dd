/*
 * Loads the plugin system. Once the plugin check passes, it chains class loaders over the
 * pre-class dex files, reflects the loader API class inside that chain and asks it to load all
 * plugins. load returns false and reports through the init listener when either step fails, and
 * InnerSdkManager calls it off the main thread.
 */
package com.sydalix.gamesdk.inner;

import com.sydalix.gamesdk.dl.PluginUpdater;
import com.sydalix.gamesdk.dl.SdkPluginInfoManager;
import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.util.TreeMap;

public class SayxSdkDL {
    public static final String SDK_API= "com.sydalix.dl.SdkDLApi";
    private ReflectUtils reflect;
    private SayxSdkDL() {
    }

    private static class SingletonHolder {
        public static final SayxSdkDL instance = new SayxSdkDL();
    }

    public static SayxSdkDL getInstance() {
        return SingletonHolder.instance;
    }

    public boolean load() {
        if (!PluginUpdater.getInstance().checkPluginIsOK()) {
            InnerSdkManager.getInstance().getOnInitSdkListener().initError("-1", "更新插件失败，请重新打开应用再次尝试！");
            return false;
        }
        // The handle is rebuilt on every load, so each call creates a new class loader chain.
        reflect= ReflectUtils.reflect(SDK_API,loadPreClass());
        boolean result=reflect.method("loadAllPlugin", InnerSdkManager.getInstance().getAppContext(), SdkPluginInfoManager.getLocalSdkPluginInfoJSON(),SdkHostApi.class).get();
        if (!result) {
            InnerSdkManager.getInstance().getOnInitSdkListener().initError("-1", "加载插件失败，请重新打开应用再次尝试！");
            return false;
        }
        Logger.e("加载插件完成!");
        return true;
    }

    private ClassLoader loadPreClass() {
        TreeMap<Integer, String> preClassDexMap = SdkPluginInfoManager.getPreClassSdks();
        File dataDir = InnerSdkManager.getInstance().getAppContext().getFilesDir().getParentFile();
        File internalDir = new File(dataDir, SdkPluginInfoManager.SAYXSDKV_1);
        File optimizedDir = new File(internalDir, "optimized");
        File libSdkDir = new File(internalDir, "lib");
        //按顺序串联预加载的dex，每个以前一个为父加载器
        ClassLoader lastClassLoader = getClass().getClassLoader().getParent();
        for (String sdk : preClassDexMap.values()) {
            File loadedSdk = new File(internalDir, sdk);
            if (!optimizedDir.exists())
                optimizedDir.mkdirs();
            if (!libSdkDir.exists())
                libSdkDir.mkdirs();
            lastClassLoader = new DexClassLoader(loadedSdk.getAbsolutePath(), optimizedDir.getAbsolutePath(), libSdkDir.getAbsolutePath(), lastClassLoader);
        }
        return lastClassLoader;
    }

}

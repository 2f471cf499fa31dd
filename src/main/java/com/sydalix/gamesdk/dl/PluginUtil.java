/*
 * Copies a fixed plugin APK from assets into the app's files directory and wraps it in a
 * DexClassLoader whose optimised output goes to a "plugin" folder there. load prepares that
 * folder, calls copyPlugin, and returns null if copying or loader creation throws.
 */
package com.sydalix.gamesdk.dl;

import android.app.Application;
import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PluginUtil {

    private static final String PLUGIN_NAME = "testplugin-debug.apk";

    /**
     * 加载插件
     *
     * @param application Application
     * @return 插件的类加载器，失败时为 null
     */
    public static ClassLoader load(Application application) {
        String apkPath = application.getFilesDir().getAbsolutePath() + File.separator + PLUGIN_NAME;//APK路径
        String dexPath = application.getFilesDir().getAbsolutePath() + File.separator + "plugin" + File.separator;//解压路径

        File dexDir = new File(dexPath);
        if (!dexDir.exists()) {//文件夹是否存在
            dexDir.mkdir();
        } else if (!dexDir.isDirectory()) {//是否是文件夹
            // A plain file at that path is deleted so that a folder can be created in its place.
            dexDir.delete();
            dexDir.mkdir();
        }

        try {
            // The APK is copied again on every call, overwriting the previous copy.
            copyPlugin(application, apkPath);
            //实例化类加载器DexClassLoader
            return new DexClassLoader(apkPath, dexPath, null, application.getClassLoader().getParent());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 拷贝到data目录
     */
    private static void copyPlugin(Context context, String path) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(PLUGIN_NAME);
            fos = new FileOutputStream(path);
            // The APK is copied in 1 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[1024];
            int byteCount;
            while ((byteCount = is.read(buffer)) != -1) {
                fos.write(buffer, 0, byteCount);
            }
        } finally {
            if (is != null) is.close();
            if (fos != null) fos.close();
        }
    }
}

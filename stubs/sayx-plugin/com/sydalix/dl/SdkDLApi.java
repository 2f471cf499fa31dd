/* Stand-in for the Sayx SDK plug-in loader's entry class (the real plug-in is not available). */
package com.sydalix.dl;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

import dalvik.system.DexClassLoader;

/**
 * Builds the core plug-in's class loader and hands it to the host.
 */
public class SdkDLApi {
    private static final String TAG = "sayx_dl";
    private static final String PLUGIN_DIR = "sayxsdkv1";
    private static final String HOST_PLUGIN_MANAGER = "com.sydalix.gamesdk.dl.DLHostLinkPluginManager";

    /**
     * Builds one DexClassLoader over every plug-in file named in the JSON (keys are "code.apk"
     * file names in the sayxsdkv1 folder beside the app's files directory) and passes it to the
     * host's DLHostLinkPluginManager.init. Runs on the caller's thread.
     *
     * @param localPluginInfoJson map of plug-in file name to plug-in info, as the host saved it
     * @param hostApi             the host's callback class; its class loader reaches the host
     * @return false when the JSON cannot be read or the host cannot be reached
     */
    public static boolean loadAllPlugin(Context context, String localPluginInfoJson, Class<?> hostApi) {
        try {
            File pluginDir = new File(context.getFilesDir().getParentFile(), PLUGIN_DIR);
            File optimizedDir = new File(pluginDir, "optimized");
            File libDir = new File(pluginDir, "lib");
            StringBuilder dexPath = new StringBuilder();
            Iterator<String> fileNames = new JSONObject(localPluginInfoJson).keys();
            while (fileNames.hasNext()) {
                if (dexPath.length() > 0) dexPath.append(File.pathSeparator);
                dexPath.append(new File(pluginDir, fileNames.next()).getAbsolutePath());
            }
            if (dexPath.length() == 0) {
                Log.e(TAG, "no plug-in to load");
                return false;
            }
            DexClassLoader coreClassLoader = new DexClassLoader(dexPath.toString(),
                    optimizedDir.getAbsolutePath(), libDir.getAbsolutePath(), SdkDLApi.class.getClassLoader());
            Class<?> manager = hostApi.getClassLoader().loadClass(HOST_PLUGIN_MANAGER);
            Object instance = manager.getMethod("getInstance").invoke(null);
            manager.getMethod("init", DexClassLoader.class).invoke(instance, coreClassLoader);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "loadAllPlugin failed", e);
            return false;
        }
    }
}

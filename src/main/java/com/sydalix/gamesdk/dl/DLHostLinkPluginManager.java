/*
 * Holds, as a lazily created singleton, the class loader that loaded the host code and the
 * DexClassLoader for plugin code. init must run before any proxy asks for the plugin loader; until
 * then both getters return null.
 */
package com.sydalix.gamesdk.dl;

import com.sydalix.gamesdk.util.Logger;

import dalvik.system.DexClassLoader;

public class DLHostLinkPluginManager {

    public static class SingletonHolder {
        public static final DLHostLinkPluginManager instance = new DLHostLinkPluginManager();
    }

    public static DLHostLinkPluginManager getInstance() {
        return SingletonHolder.instance;
    }

    private ClassLoader hostClassLoader = null;
    private ClassLoader pluginClassLoader = null;

    /**
     * The host loader is taken from whichever loader loaded this class, and each call replaces
     * both stored loaders.
     */
    public void init(DexClassLoader dexClassLoader) {
        Logger.e("插件初始化完成：" + dexClassLoader);
        this.hostClassLoader = getClass().getClassLoader();
        this.pluginClassLoader = dexClassLoader;
    }

    public ClassLoader getHostClassLoader() {
        return this.hostClassLoader;
    }

    public ClassLoader getPluginClassLoader() {
        return this.pluginClassLoader;
    }
}

/*
 * Forwards the host's SDK calls by name to a core API class inside the plugin, reached through
 * reflection on the plugin class loader. The singleton is built on the first getInstance, which
 * fixes that class loader, so the plugin has to be loaded before then. Each method is a thin
 * pass-through whose result is ignored.
 */
package com.sydalix.gamesdk.inner;

import android.app.Activity;
import android.content.Context;

import com.sydalix.gamesdk.dl.DLHostLinkPluginManager;
import com.sydalix.gamesdk.util.Logger;
import com.sydalix.gamesdk.util.ReflectUtils;

public class SayxSdkCore {
    /**
     * Looked up by name in the plugin class loader, so the host has no compile-time dependency on
     * it.
     */
    public static final String SDK_API= "com.sydalix.sdkcore.SdkCoreApi";
    private ReflectUtils reflect;
    private SayxSdkCore() {

        Logger.e("pluginClassloader="+ DLHostLinkPluginManager.getInstance().getPluginClassLoader());
        // A failure here surfaces as ExceptionInInitializerError from getInstance, because the
        // constructor runs during holder class initialisation.
        reflect= ReflectUtils.reflect(SDK_API, DLHostLinkPluginManager.getInstance().getPluginClassLoader());
    }

    private static class SingletonHolder {
        public static final SayxSdkCore instance = new SayxSdkCore();
    }

    public static SayxSdkCore getInstance() {
        return SingletonHolder.instance;
    }

    public void init(Context context) {
        // Hands the core the host's SdkHostApi class along with the context.
        reflect.method("init", context, SdkHostApi.class);
    }
    public void getUserAgreement(Context context) {
        reflect.method("getUserAgreement", context);
    }
    public void setFloatInitXY(int x, int y) {
        reflect.method("setFloatInitXY", x, y);
    }

    public void showLogin(Context context, boolean isShowQuickLogin) {
        reflect.method("showLogin", context, isShowQuickLogin);
    }

    public void openUcenter() {
        reflect.method("openUcenter");
    }

    public void logout() {
        reflect.method("logout");
    }

    public void switchAccount() {
        reflect.method("switchAccount");
    }

    public void showFloatView() {
        reflect.method("showFloatView");
    }

    public void removeFloatView() {
        reflect.method("removeFloatView");
    }

    public void exitGame() {
        reflect.method("exitGame");
    }
    public void showPay( Activity context, String customPayParamsJson){
        reflect.method("showPay",context,customPayParamsJson);
    }
    public void setRole(String roleInfoJson){
        reflect.method("setRole",roleInfoJson);
    }
    public void recycle(){
        reflect.method("recycle");
    }
    public void setScreenOrientation(int orientation){
        reflect.method("setScreenOrientation",orientation);
    }
}

/*
 * Hosts a full-screen WebView that stays hidden until the game SDK reports a successful login,
 * then loads the H5 game address with the login values appended as query parameters. onCreate
 * first wires the page's script bridge and file chooser, then hands the activity to the SDK and
 * starts its init. The init callback starts login on success, and the login callback builds and
 * loads the game URL. A successful logout hides the WebView and starts login again. The lifecycle,
 * activity-result and permission callbacks are passed on to the SDK singleton.
 */
package com.selrenix.gamesuper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.selrenix.h5.js.JSCommonApi;
import com.selrenix.h5.micro.WebViewManager;
import com.selrenix.zssuper.protocol.response.ZSUserInfo;
import com.selrenix.zssuper.protocol.sdk.IZSGameCallBack;
import com.selrenix.zssuper.protocol.sdk.ZSGameCode;
import com.selrenix.zssuper.protocol.sdk.ZSGameSDK;
import com.selrenix.zssuper.protocol.utils.ZSLog;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing FLAG_FULLSCREEN as both value and mask turns on just that flag and hides the
        // status bar; it is set before setContentView so the layout starts full screen.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        //启动H5通道
        WebViewManager.getInstance().init(this);

        //Web界面输出
        final WebView webView = findViewById(R.id.micro);
        // The view stays hidden until LoginState succeeds, so nothing shows before the credential
        // query string has been loaded.
        webView.setVisibility(View.GONE);

        //设置JS通道
        webView.addJavascriptInterface(new JSCommonApi(this), "sayouxi_h5");
        // The page's file requests go to WebViewManager, which answers them from onActivityResult.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // The boolean returned here tells WebView whether the chooser was taken over; if
                // true, the callback is completed later through the onActivityResult forwarding
                // below.
                return WebViewManager.getInstance().onShowFileChooser(view, callback, params);
            }
        });
        WebSettings settings = webView.getSettings();
        // 设置wEbview的一些属性
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Script and DOM storage are switched on here in onCreate, before LoginState calls
        // loadUrl; the bridge object added above is reachable only from script.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The mixed-content mode is set only on SDK levels above 21; with NEVER_ALLOW, an HTTPS
        // page cannot load plain-HTTP subresources.
        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The SDK gets its onCreate call before init, and login is only requested from inside the
        // init callback.
        ZSGameSDK.getInstance().onCreate(this);
        ZSGameSDK.getInstance().init(this, new IZSGameCallBack() {
            @Override
            public void onInitState(int code, String msg) {
                ZSLog.w("MainActivity onInitState ", "code : " + code + "   msg : " + msg);
                // Only the init-success code leads to login; any other code just shows the SDK
                // message, and nothing here retries init.
                if (code == ZSGameCode.CODE_INIT_SUCCESS) {
                    ZSGameSDK.getInstance().login();
                } else {
                    Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void LoginState(int code, ZSUserInfo info) {
                ZSLog.w("MainActivity LoginState ", "code : " + code + "   loginInfo : " + info.toString());
                if (code == ZSGameCode.CODE_LOGIN_SUCCESS) {
                    String h5_url = ZSGameSDK.getInstance().getInitInfo().getH5_url();
                    String urlPrefix;
                    if(h5_url.indexOf('?')!=-1){
                        //有问号
                        urlPrefix = h5_url+"&";
                    }else {
                        //没问号
                        urlPrefix = h5_url+"?";
                    }
                    // The placeholders take, in order, the user token, the publish user id and the
                    // publish username, which is sent as attach; each is URL-encoded, and the H5
                    // address is not part of the format, so a "%" in it stays as it is.
                    String formatted = urlPrefix + String.format("access_token=%s&channel_user_id=%s&attach=%s",
                            Uri.encode(info.getCp_user_token()),
                            Uri.encode(info.getPublish_user_id()),
                            Uri.encode(info.getPublish_username()));
                    // The URL is loaded before the view is shown, so the page never appears in its
                    // hidden state with nothing loaded. For example, a token "a b" is sent as
                    // access_token=a%20b.
                    webView.loadUrl(formatted);
                    webView.setVisibility(View.VISIBLE);
                } else {
                    // A failed login leaves the WebView as it was and does not retry.
                    Toast.makeText(MainActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPayState(int code) {
                ZSLog.w("MainActivity onPayState ", "code : " + code);
                // Only the success code counts as paid; every other code, whatever its cause,
                // shows the failure toast.
                if (code == ZSGameCode.CODE_PAY_SUCCESS) {
                    Toast.makeText(MainActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLogout(int code) {
                if (code == ZSGameCode.CODE_LOGOUT_SUCCESS) {
                    Toast.makeText(MainActivity.this, "登出成功", Toast.LENGTH_SHORT).show();
                    // The view is hidden and login starts again, so the next successful LoginState
                    // reloads the page with the new user's values. A failed logout leaves the page
                    // as it is.
                    webView.setVisibility(View.GONE);
                    ZSGameSDK.getInstance().login();
                } else {
                    Toast.makeText(MainActivity.this, "登出失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override here and below calls the superclass first and then passes the
        // same event, with this activity, to the SDK singleton.
        ZSGameSDK.getInstance().onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        ZSGameSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ZSGameSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZSGameSDK.getInstance().onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZSGameSDK.getInstance().onPause(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZSGameSDK.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZSGameSDK.getInstance().onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //禁用按键
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ZSGameSDK.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes first to WebViewManager, which completes any pending file-chooser
        // callback, and then to the SDK; neither call is filtered by requestCode here.
        WebViewManager.getInstance().onActivityResult(requestCode, resultCode, data);
        ZSGameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the SDK unchanged, after the superclass has handled
        // them.
        ZSGameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}

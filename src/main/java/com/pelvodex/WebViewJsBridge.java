/*
 * Receives JSON messages from page script through a JavascriptInterface method and turns the back
 * action into native navigation. A message is parsed and its action field is matched. Back first
 * steps through the WebView's history. It finishes the hosting Activity only when no history is
 * left or no WebView was given.
 */
package com.pelvodex;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 通过原生代码实现h5调用
 */
public class WebViewJsBridge {
            public final Context context;
            public final WebView webView;

            /**
             * Both references are stored as given; either may be null, and goBack handles a null
             * WebView.
             */
            public WebViewJsBridge(Context context, WebView webView) {
                super();
                this.context = context;
                this.webView = webView;
            }

            /**
             * js->native的方法
             */
            @JavascriptInterface
            public void native_fun(String jsonData) {
                JSONObject json = null;
                // 解析 json
                try {
                    // Malformed JSON is only logged: json stays null and the message is ignored.
                    json = new JSONObject(jsonData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    // A missing action gives an empty string, which matches no case.
                    String action = json.optString("action");
                    switch (action) {
                        case "back":
                            goBack();
                            break;

                    }
                }
            }

            public final void goBack() {
                if (webView != null) {
                    // Script calls arrive off the UI thread, so the WebView is only touched inside
                    // a posted Runnable.
                    webView.post(new Runnable() {

                        @Override
                        public void run() {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }
                        }
                    });
                } else {
                    // Without a WebView, the context is finished straight away on the calling
                    // thread if it is an Activity.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }

/* Stand-in for the Sayx SDK core plug-in's login screen (the real plug-in is not available). */
package com.sydalix.sdkcore;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Login screen hosted by the host's proxy activity: an account field (tag {@link #TAG_ACCOUNT})
 * and a login button (tag {@link #TAG_LOGIN}) built in code on the host activity. Logging in
 * reports the account to the host and finishes the host activity; back reports a cancelled login.
 */
public class LoginScreen {
    public static final String TAG_ACCOUNT = "sayx_login_account";
    public static final String TAG_LOGIN = "sayx_login_button";
    static final String EXTRA_ACCOUNT = "sayx_last_account";

    /** The callbacks the host forwarded, in order, by method name. */
    public final List<String> events = new ArrayList<>();

    private final Activity host;
    private EditText accountInput;

    public LoginScreen(Activity host) {
        this.host = host;
    }

    public void onCreate(Bundle savedInstanceState) {
        events.add("onCreate");
        host.setRequestedOrientation(SdkCoreApi.requestedOrientation());
        accountInput = new EditText(host);
        accountInput.setTag(TAG_ACCOUNT);
        accountInput.setHint("请输入账号");
        accountInput.setSingleLine(true);
        String lastAccount = host.getIntent().getStringExtra(EXTRA_ACCOUNT);
        if (lastAccount != null) {
            accountInput.setText(lastAccount);
        }
        Button loginButton = new Button(host);
        loginButton.setTag(TAG_LOGIN);
        loginButton.setText("登录");
        loginButton.setOnClickListener(v -> login());
        LinearLayout layout = new LinearLayout(host);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(accountInput);
        layout.addView(loginButton);
        host.setContentView(layout);
    }

    private void login() {
        String account = accountInput.getText().toString().trim();
        if (account.isEmpty()) {
            Toast.makeText(host, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        SdkCoreApi.onLogin(account);
        host.finish();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        events.add("onConfigurationChanged");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        events.add("onActivityResult");
    }

    public void onStart() {
        events.add("onStart");
    }

    public void onRestart() {
        events.add("onRestart");
    }

    public void onResume() {
        events.add("onResume");
    }

    public void onPause() {
        events.add("onPause");
    }

    public void onStop() {
        events.add("onStop");
    }

    public void onDestroy() {
        events.add("onDestroy");
    }

    public void onSaveInstanceState(Bundle outState) {
        events.add("onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        events.add("onRestoreInstanceState");
    }

    public void onNewIntent(Intent intent) {
        events.add("onNewIntent");
    }

    public void onBackPressed() {
        events.add("onBackPressed");
        SdkCoreApi.onLoginCancel();
    }

    /** Back leaves the screen. */
    public boolean isBackFinish() {
        return true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        events.add("onTouchEvent");
        return false;
    }

    /** The back key is taken, so the host's back handling runs on its release. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        events.add("onKeyUp");
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        events.add("onKeyDown");
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        events.add("onWindowAttributesChanged");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        events.add("onWindowFocusChanged");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        events.add("onCreateOptionsMenu");
        return false;
    }
}

/*
 * Builds a permission request from named groups, keeps only the permissions the manifest declares,
 * splits them into already granted and missing, and either reports at once or hands the missing
 * ones to a helper activity. The static pending field links the builder to that activity: request
 * sets it, the activity's onCreate reads it to ask, and its result handler clears it before
 * reporting through FullCallback. Only the storage and phone groups map to permissions.
 */
package com.sydalix.gamesdk.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.sydalix.gamesdk.inner.InnerSdkManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permission request by group. Only permissions the app's manifest declares are asked
 * for. When something is missing, {@link PermissionActivity} asks and reports; one request is
 * pending at a time. Call on the main thread after InnerSdkManager.initSdk.
 */
public final class PermissionUtils {
    private static final String GROUP_STORAGE = "android.permission-group.STORAGE";
    private static final String GROUP_PHONE = "android.permission-group.PHONE";
    private static final int REQUEST_CODE = 1;

    /**
     * Holds one request at a time; calling request again before the first is answered replaces it
     * here.
     */
    private static PermissionUtils pending;

    /**
     * A LinkedHashSet drops duplicates while keeping group order, so naming the storage group
     * twice still lists each storage permission once.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    private final List<String> permissionsGranted = new ArrayList<>();
    private final List<String> permissionsRequest = new ArrayList<>();
    private FullCallback fullCallback;
    private ThemeCallback themeCallback;

    private PermissionUtils(String... permissionGroups) {
        List<String> declared = getManifestPermissions(InnerSdkManager.getInstance().getAppContext());
        for (String group : permissionGroups) {
            for (String permission : getGroupPermissions(group)) {
                // Only declared permissions are kept; for example, if the manifest declares
                // READ_EXTERNAL_STORAGE but not WRITE_EXTERNAL_STORAGE, the storage group yields
                // only the read permission.
                if (declared.contains(permission)) {
                    permissions.add(permission);
                }
            }
        }
    }

    public static PermissionUtils permission(String... permissionGroups) {
        return new PermissionUtils(permissionGroups);
    }

    public PermissionUtils callback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    public PermissionUtils theme(ThemeCallback callback) {
        this.themeCallback = callback;
        return this;
    }

    /**
     * Reports onGranted at once when everything is granted already; otherwise starts the helper
     * activity, which reports when the user has answered.
     */
    public void request() {
        Context appContext = InnerSdkManager.getInstance().getAppContext();
        // Both lists are rebuilt on each call, so reusing a builder starts from the current grant
        // state.
        permissionsGranted.clear();
        permissionsRequest.clear();
        for (String permission : permissions) {
            if (isGranted(appContext, permission)) {
                permissionsGranted.add(permission);
            } else {
                permissionsRequest.add(permission);
            }
        }
        // Also taken when no permission survived the manifest filter; onGranted then gets an empty
        // list.
        if (permissionsRequest.isEmpty()) {
            if (fullCallback != null) {
                fullCallback.onGranted(permissionsGranted);
            }
            return;
        }
        // Must be set before startActivity, since PermissionActivity reads it in onCreate.
        pending = this;
        Activity activity = InnerSdkManager.getInstance().getActivity();
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    private void onRequestResult(Activity activity, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                // Appended to the list already filled in request, so onGranted receives both the
                // earlier grants and the new ones.
                permissionsGranted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
                // A denied permission for which shouldShowRequestPermissionRationale returns false
                // is also listed as denied forever.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    deniedForever.add(permissions[i]);
                }
            }
        }
        if (fullCallback == null) return;
        if (denied.isEmpty()) {
            fullCallback.onGranted(permissionsGranted);
        } else {
            // One denial is enough to skip onGranted; if READ_PHONE_STATE is denied and no
            // rationale would be shown, the call is onDenied([READ_PHONE_STATE],
            // [READ_PHONE_STATE]).
            fullCallback.onDenied(deniedForever, denied);
        }
    }

    private static boolean isGranted(Context context, String permission) {
        // Below API 23 permissions are granted at install, so every one counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> getGroupPermissions(String group) {
        switch (group) {
            case GROUP_STORAGE:
                return Arrays.asList(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case GROUP_PHONE:
                return Collections.singletonList(android.Manifest.permission.READ_PHONE_STATE);
            default:
                // An unknown group contributes no permissions.
                return Collections.emptyList();
        }
    }

    private static List<String> getManifestPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none.
            if (info.requestedPermissions == null) {
                return Collections.emptyList();
            }
            return Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    public interface ThemeCallback {
        void onActivityCreate(Activity activity);
    }

    /**
     * Helper screen that asks for the pending request's permissions and finishes once answered.
     * It is only started on API 23 and up, where runtime permissions exist.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            PermissionUtils request = pending;
            if (request != null && request.themeCallback != null) {
                // Runs before super.onCreate so the callback can set the theme before the window
                // is created.
                request.themeCallback.onActivityCreate(this);
            }
            super.onCreate(savedInstanceState);
            // No pending request, as when the activity is recreated after the process restarted
            // and the static field was lost, so there is nothing to ask and the screen closes.
            if (request == null) {
                finish();
                return;
            }
            // Asks only for the missing permissions, not those already granted.
            requestPermissions(request.permissionsRequest.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionUtils request = pending;
            // Cleared before reporting, so a new request started inside the callback is not wiped
            // out afterwards.
            pending = null;
            if (request != null) {
                request.onRequestResult(this, permissions, grantResults);
            }
            finish();
        }
    }
}

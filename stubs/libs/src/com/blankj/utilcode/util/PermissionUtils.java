// Replacement for blankj utilcode PermissionUtils: only the members this app calls. Groups are
// expanded to the permissions the manifest declares; missing ones are asked for through the
// transparent PermissionUtils$PermissionActivity (to be declared in the manifest).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * request() parks itself in the static sPending before PermissionActivity starts; that activity
 * asks only for what is still missing, then clears sPending and checks again to choose onGranted
 * or onDenied. A second request() made before the result replaces the pending one.
 */
public final class PermissionUtils {
    private static PermissionUtils sPending;
    private final List<String> permissions = new ArrayList<>();
    private SimpleCallback callback;

    private PermissionUtils(String... groups) {
        Context app = Utils.getApp();
        List<String> declared = Collections.emptyList();
        try {
            String[] requested = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) declared = Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        for (String group : groups) {
            for (String p : PermissionConstants.getPermissions(group)) {
                if (declared.contains(p) && !permissions.contains(p)) permissions.add(p);
            }
        }
    }

    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils callback(SimpleCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Calls onGranted at once when everything is granted; otherwise asks the user first. */
    public void request() {
        if (notGranted().isEmpty()) {
            if (callback != null) callback.onGranted();
            return;
        }
        sPending = this;
        Context app = Utils.getApp();
        app.startActivity(new Intent(app, PermissionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private List<String> notGranted() {
        List<String> result = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) result.add(p);
        }
        return result;
    }

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public static class PermissionActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (sPending == null) {
                finish();
            } else if (savedInstanceState == null) {
                requestPermissions(sPending.notGranted().toArray(new String[0]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            finish();
            PermissionUtils pending = sPending;
            sPending = null;
            if (pending == null || pending.callback == null) return;
            if (pending.notGranted().isEmpty()) pending.callback.onGranted();
            else pending.callback.onDenied();
        }
    }
}

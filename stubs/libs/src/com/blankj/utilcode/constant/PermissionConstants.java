// Replacement for blankj utilcode PermissionConstants: the permission groups this app asks for
// and the permissions each stands for.
package com.blankj.utilcode.constant;

import android.Manifest;

public final class PermissionConstants {
    public static final String CAMERA = "android.permission-group.CAMERA";
    public static final String STORAGE = "android.permission-group.STORAGE";
    public static final String LOCATION = "android.permission-group.LOCATION";

    private PermissionConstants() {
    }

    /** The permissions of a group; any other name is taken as a single permission. */
    public static String[] getPermissions(String permission) {
        switch (permission) {
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            default:
                return new String[]{permission};
        }
    }
}

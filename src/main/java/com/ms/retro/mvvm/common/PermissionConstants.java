/*
 * Lists the camera permission and both external storage permissions in one array so they can be
 * requested together.
 */
package com.ms.retro.mvvm.common;

import android.Manifest;

public class PermissionConstants {
    public static final String[] CAMERA_PERMISSIONS= new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
}

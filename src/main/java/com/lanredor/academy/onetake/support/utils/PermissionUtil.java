/*
 * Checks runtime permissions against the application context through ContextCompat; it only
 * reports whether a permission is granted and never asks the user.
 */
package com.lanredor.academy.onetake.support.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.lanredor.academy.onetake.App;

/**
 * Whether the app holds a runtime permission.
 */
public class PermissionUtil {

    public static boolean verifyAccessFineLocationPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean verifyAudioPermission() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(App.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}

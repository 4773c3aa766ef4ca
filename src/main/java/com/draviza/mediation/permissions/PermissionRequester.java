/*
 * Requests location permission on Android 6.0 and later, when fine or coarse location is missing,
 * by storing the callback in PermissionsActivity's static field and starting that activity.
 * Otherwise it calls the callback at once, skipping a null one.
 */
package com.draviza.mediation.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionRequester {


    public interface PermissionCallback {
        void onPermissionGranted();
    }


    public static void requestLocationPermission(Activity activity, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // This is a single static slot, so a second request made before the activity answers
            // replaces the earlier callback.
            PermissionsActivity.pendingCallback = callback;
            activity.startActivity(new Intent(activity, PermissionsActivity.class));

        } else {
            if(callback != null) {
                callback.onPermissionGranted();
            }
        }


    }
}

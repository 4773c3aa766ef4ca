package com.draviza.mediation.permissions;

import android.Manifest;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class PermissionsActivity extends AppCompatActivity {
    private final int requestCode = 1;

    /**
     * Set by PermissionRequester before this activity starts. It holds a single callback, so a
     * later request replaces an earlier one that has not yet been answered.
     */
    public static PermissionRequester.PermissionCallback pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fine location is requested. The answer comes back with the same requestCode.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION }, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults) {
        if(requestCode == this.requestCode){
            finish();
            // The callback runs whether or not the permission was granted
            PermissionRequester.PermissionCallback callback = pendingCallback;
            if(callback != null){
                callback.onPermissionGranted();
            }
        }
    }
}

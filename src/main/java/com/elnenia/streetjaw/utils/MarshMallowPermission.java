/*
 * Wraps one activity so screens can check location access before using it, and ask for it when
 * missing. The check reads only fine location, while the request asks for fine and coarse
 * together, so a user who grants coarse alone still fails the check.
 */
package com.elnenia.streetjaw.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime location permission: the check, and the request whose answer comes back to the
 * activity's onRequestPermissionsResult under code 107.
 */
public class MarshMallowPermission {

    private static final int LOCATION_PERMISSION_REQUEST_CODE = 107;

    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForLocation() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForLocation() {
        // Nothing is returned here; the answer arrives later, and the activity must match the
        // request code itself, since this class keeps no callback.
        ActivityCompat.requestPermissions(activity, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, LOCATION_PERMISSION_REQUEST_CODE);
    }
}

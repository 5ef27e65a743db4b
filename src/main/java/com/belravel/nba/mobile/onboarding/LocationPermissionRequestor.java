package com.belravel.nba.mobile.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.onboarding.Action0;
import com.belravel.common.android.onboarding.OnboardingPageAction;

/**
 * The location page's action: asks for the fine location permission (first in the request) with
 * request code 2 unless it is already granted. The answer comes to the activity's
 * onRequestPermissionsResult.
 */
public class LocationPermissionRequestor implements OnboardingPageAction {

    private static final int REQUEST_CODE = 2;

    private final Activity activity;
    private boolean requested;

    public LocationPermissionRequestor(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Action0 onDone) {
        requested = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
        if (requested) {
            // Android 12 and later only ask for fine location together with coarse location.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE);
        }
        onDone.call();
    }

    /** True when the last call asked for the permission, so the page moves on with the answer. */
    public boolean locationPermissionRequested() {
        return requested;
    }
}

/*
 * Base for screens that ask for the CAMERA runtime permission. requestCameraPermissions goes
 * straight to the allow path when the permission is already held, and otherwise asks the system
 * with request code 1. onRequestPermissionsResult sends that code's outcome to
 * onAllowedCameraPermissions or onRejectedCameraPermissions, and each logs an analytics event with
 * an "allowed" flag. Subclasses override these two and call super. If a subclass sets
 * animationView, it plays on resume and is cancelled on stop.
 */
package com.zenteria.zenteria.ui.fragments.camera_permissions;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

public abstract class CameraPermissionsRequestingFragment extends BaseFragment {

    static final int CAMERA_PERMISSION_CODE = 1;

    @Nullable
    public LottieAnimationView animationView;

    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION_CODE:
                // An empty result array, which the system delivers when the request is cancelled,
                // counts as a rejection. Only the first entry is checked because exactly one
                // permission is requested.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    onRejectedCameraPermissions();
                } else {
                    onAllowedCameraPermissions();
                }

                break;
            default:
                // Other request codes go on to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void reportCameraPermissionsEvent(boolean allow) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("allowed", allow);
        AnalyticsWrapper.getInstance()
                .logEvent(FirebaseCustomEvent.PERMISSIONS_CAMERA, bundle);
    }

    protected void onAllowedCameraPermissions() {
        reportCameraPermissionsEvent(true);
    }

    protected void onRejectedCameraPermissions() {
        reportCameraPermissionsEvent(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (animationView != null) {
            // Playback is capped at frame 83 and restarts on every resume.
            animationView.setMaxFrame(83);
            animationView.playAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The cancel only runs when the animation is playing, and a null view is skipped.
        if (animationView != null && animationView.isAnimating()) {
            animationView.cancelAnimation();
        }
    }

    protected void requestCameraPermissions() {
        // When the permission is already held, no system dialog appears, but the allow path still
        // runs, so the analytics event and subclass callbacks fire the same way.
        if (hasCameraPermissions()) {
            onAllowedCameraPermissions();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
        }
    }
}

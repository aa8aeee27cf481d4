package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.google.android.gms.base.R;

/**
 * Stand-in for Google Play services' GoogleApiAvailability (play-services-base). The real class
 * asks Google's own Play services app on the device, checked by its signature, which a Robolectric
 * host can't hold. This one reports SUCCESS when the host has a package com.google.android.gms
 * installed and SERVICE_MISSING otherwise, so that a run can take both branches. Its error dialog
 * offers the install intent of the served GoogleApiAvailabilityLight. Only the members that the app
 * calls are here.
 */
public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {}

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * Null for SUCCESS. The install button starts the resolution for the given request code, so
     * its result comes back to the activity's onActivityResult.
     */
    @Nullable
    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }

        final CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        final Intent resolution = getErrorResolutionIntent(activity, errorCode, TRACKING_SOURCE_DIALOG);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.common_google_play_services_install_title)
                .setMessage(activity.getString(R.string.common_google_play_services_install_text, appName));

        if (resolution != null) {
            builder.setPositiveButton(R.string.common_google_play_services_install_button,
                    (dialog, which) -> activity.startActivityForResult(resolution, requestCode));
        }

        return builder.create();
    }
}

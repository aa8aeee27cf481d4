/*
 * Process-wide entry point for SafetyNet work. It forwards attestation requests to one
 * SafetyNetService that it owns and checks that Google Play services are installed at a high
 * enough version.
 */
package com.zenteria.zenteria.safetynet;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.zenteria.android.resources.credentials.TruCredentials;

import io.reactivex.Observer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SafetyNetDelegate {

    private static final Logger logger = LoggerFactory.getLogger(SafetyNetDelegate.class);

    private static final String GMS_PACKAGE = "com.google.android.gms";
    /**
     * Minimum Play services version code; any installed version below it is rejected.
     */
    private static final long REQUIRED_GMS_VERSION = 10084000L;

    /**
     * Created eagerly when the class loads, so every caller shares one service and therefore its
     * cached API key.
     */
    private static final SafetyNetDelegate INSTANCE = new SafetyNetDelegate();

    private SafetyNetService safetyNetService;

    private SafetyNetDelegate() {
        this.safetyNetService = new SafetyNetService();
    }

    public static SafetyNetDelegate get() {
        return INSTANCE;
    }

    /**
     * With credentials the attestation uses a nonce fetched from the server.
     */
    public void initializeService(final Context context, final Observer<String> callback, final TruCredentials credentials) {
        this.safetyNetService.initialize(context, callback, credentials);
    }

    /**
     * Without credentials the service attests a locally generated random nonce.
     */
    public void initializeService(final Context context, final Observer<String> callback) {
        this.safetyNetService.initialize(context, callback);
    }

    /**
     * Compares the long version code, so large version numbers are handled without truncation.
     */
    public boolean hasValidGooglePlayServices(final Context context) {
        try {
            final PackageManager pm = context.getPackageManager();
            final PackageInfo packageInfo = pm.getPackageInfo(GMS_PACKAGE, 0);
            final long versionCode = PackageInfoCompat.getLongVersionCode(packageInfo);

            return versionCode >= REQUIRED_GMS_VERSION;
        } catch (final PackageManager.NameNotFoundException e) {
            logger.warn("Outdated GooglePlayServices", e);
            return false;
        }
    }
}

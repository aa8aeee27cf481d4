package com.zenteria.android.trucode.fingerprint;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zenteria.android.resources.Destroyable;

/**
 * This class provides functionality for interacting with the Fingerprint service
 *
 * @see FingerprintManagerCompat
 */
public interface FingerprintProvider extends Destroyable {

    /**
     * Performs device biometric authentication
     *
     * @param callback The callback for fingerprint authentication
     */
    void authenticate(FingerprintManagerCompat.AuthenticationCallback callback);

    /**
     * If the device supports fingerprint and the user has registered one on their device
     *
     * @return The result whether an Authentication is available
     */
    boolean isAuthenticationAvailable();
}

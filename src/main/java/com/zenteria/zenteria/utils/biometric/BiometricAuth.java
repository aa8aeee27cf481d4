/*
 * Answers whether biometric authentication can be used by building a Biometric with no event
 * listener and asking whether the manager reports success and a crypto object exists.
 */
package com.zenteria.zenteria.utils.biometric;

import android.content.Context;

import androidx.biometric.BiometricManager;

/**
 * Checks whether biometric authentication is available
 */

public class BiometricAuth {

    private Biometric biometric;

    public BiometricAuth(Context context) {
        BiometricManager biometricManager = BiometricManager.from(context);
        // A null listener is enough here because this instance only checks availability and never
        // shows a prompt that would deliver events.
        biometric = new Biometric(biometricManager, null);
    }

    public boolean isAvailable() {
        return biometric.isAuthenticationAvailable();
    }


}

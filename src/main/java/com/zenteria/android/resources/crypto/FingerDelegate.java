/*
 * Reports whether fingerprint authentication can be used on this device, through the AndroidX
 * compatibility manager created from the given Context.
 */
package com.zenteria.android.resources.crypto;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class FingerDelegate {
    private final static Logger logger = LoggerFactory.getLogger(FingerDelegate.class);

    private FingerprintManagerCompat fingerprintManager;

    FingerDelegate(final @NonNull Context context) {
        // A null context fails here with a NullPointerException from Validate.
        this.fingerprintManager = FingerprintManagerCompat.from(Validate.notNull(context));
    }

    public boolean isAuthenticationAvailable() {
        boolean available = false;

        if (null != this.fingerprintManager) {
            // All three must hold: Marshmallow or newer, fingerprint hardware present, and at
            // least one fingerprint enrolled. The && chain stops at the first false, so the
            // hardware queries are skipped on older releases.
            available = ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) &&
                         this.fingerprintManager.isHardwareDetected() &&
                         this.fingerprintManager.hasEnrolledFingerprints());
        } else {
            logger.debug("fingerprintManager was NULL. Sad.");
        }

        logger.debug("@isAuthenticationAvailable() => {}; for SDK => {}",
                     available, Build.VERSION.SDK_INT);

        return available;
    }
}

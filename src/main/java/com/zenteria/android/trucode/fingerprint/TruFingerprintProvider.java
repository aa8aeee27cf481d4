/*
 * Runs fingerprint authentication through FingerprintManagerCompat, tying each attempt to a
 * signature initialized with the device's biometric private key. authenticate builds that
 * CryptoObject, starts the scan with the shared cancellation signal, and posts the CryptoObject as
 * a sticky EventBus event, which subscribers receive even if they register later. The cancellation
 * signal also serves as the lifecycle flag: destroy cancels and clears it, isDestroyed checks it
 * for null, and authenticate recreates it when needed. isAuthenticationAvailable is an independent
 * check of SDK level, hardware and enrolment.
 */
package com.zenteria.android.trucode.fingerprint;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat.CryptoObject;
import androidx.core.os.CancellationSignal;

import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class handles the device biometric authentication
 */
@ForZenteriaUseOnly
public class TruFingerprintProvider implements FingerprintProvider {

    private static final Logger logger = LoggerFactory.getLogger(TruFingerprintProvider.class);

    private FingerprintManagerCompat fingerprintManager;

    /**
     * Null only after destroy(); authenticate() recreates it.
     */
    @Nullable
    private CancellationSignal cancellationSignal;

    /**
     * Create a {@link TruFingerprintProvider} instance to handle the device biometric authentication
     *
     * @param context Context must not be NULL
     */
    public TruFingerprintProvider(@NonNull final Context context) {
        this.fingerprintManager = FingerprintManagerCompat.from(Validate.notNull(context));
        this.cancellationSignal = new CancellationSignal();
    }

    /**
     * Creates a {@link CryptoObject} backed by a signature initialized with the biometric authentication key
     *
     * @return The {@link CryptoObject} instance, or NULL if the signature could not be initialized
     */
    @Nullable
    private CryptoObject getCryptoObject() {
        CryptoObject cryptoObject;

        try {
            final TruKeyStoreProvider keystoreProvider = new TruKeyStoreProvider();
            final TruDeviceProvider   deviceProvider   = new TruDeviceProvider(keystoreProvider);

            final PrivateKey privateKey = keystoreProvider.getPrivateKey(deviceProvider.getBiometricAuthAlias());

            final String keyAlgorithm = privateKey.getAlgorithm();
            // Any key algorithm other than exactly "RSA" selects ECDSA, so an "EC" key gives
            // SHA256withECDSA.
            final String algorithm    = (keyAlgorithm.equals("RSA") ? "SHA256withRSA" : "SHA256withECDSA");

            final Signature biometric = Signature.getInstance(algorithm);
            biometric.initSign(privateKey);

            cryptoObject = new CryptoObject(biometric);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            logger.debug("@getCryptoObject()", e);

            // With a null CryptoObject the scan still runs, but without a signature binding, and
            // nothing is posted to the EventBus.
            cryptoObject = null;
        }

        return cryptoObject;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void authenticate(final AuthenticationCallback callback) {
        logger.debug("@authenticate(AuthenticationCallback)");

        // Recreating the signal lets a destroyed provider authenticate again, which also makes
        // isDestroyed() report false afterwards.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }

        final CryptoObject cryptoObject = getCryptoObject();

        // Passing the shared signal is what lets destroy() cancel an attempt that is still in
        // progress.
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, callback, null);

        if (cryptoObject != null) {
            EventBus.getDefault().postSticky(cryptoObject);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy() {
        logger.debug("@destroy()");

        // The guard keeps a repeated destroy() from calling cancel() on the null signal.
        if (!isDestroyed()) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isAuthenticationAvailable() {
        final int currentSdkVersion = Build.VERSION.SDK_INT;
        logger.debug("@isAuthenticationAvailable(); Current SDK = {}", currentSdkVersion);

        boolean result = false;

        // Below API 23 the result stays false without querying the manager.
        if (currentSdkVersion >= Build.VERSION_CODES.M) {
            // Both conditions must hold, and short-circuiting skips the enrolment query when no
            // hardware is detected.
            result = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        }

        logger.debug("@isAuthenticationAvailable() => {}", result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDestroyed() {
        return (cancellationSignal == null);
    }

    /**
     * Test hook for replacing the manager created in the constructor.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setFingerprintManager(final FingerprintManagerCompat fingerprintManager) {
        this.fingerprintManager = fingerprintManager;
    }
}

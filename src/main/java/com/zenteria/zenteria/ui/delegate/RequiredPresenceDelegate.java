/*
 * Answers two questions for any BasePresenter: whether the device can still sign with its keys,
 * via SigningDelegate, and whether the user can be prompted to prove presence. Prompting prefers
 * biometrics and falls back to the device credential screen offered by KeyguardManager. The nested
 * biometric check works from a BasePresenter instead of a SplashPresenter and has no destroy step.
 */
package com.zenteria.zenteria.ui.delegate;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.biometric.BiometricAuth;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequiredPresenceDelegate {

    private static final Logger logger = LoggerFactory.getLogger(RequiredPresenceDelegate.class);

    /**
     * May be null when the presenter supplies none; canConfirmDeviceCredential then reports false.
     */
    @Nullable
    private KeyguardManager keyguardManager;
    private BiometricPresenceDelegate fingerprintPresence;
    private SigningDelegate signingDelegate;

    public RequiredPresenceDelegate(@NonNull BasePresenter<?> presenter) {
        this.keyguardManager = presenter.getKeyguardManager();
        this.fingerprintPresence = new BiometricPresenceDelegate(presenter);
        this.signingDelegate = new SigningDelegate(presenter);
    }

    public boolean canVerifyPresence() {
        return signingDelegate.canSign();
    }

    public boolean canPromptForPresence() {
        logger.debug("device has API level of {}", Build.VERSION.SDK_INT);
        // Biometrics take priority; the keyguard check runs only when biometrics are unavailable.
        boolean result = fingerprintPresence.isCapable();

        if (result) {
            logger.debug("can prompt for presence with a fingerprint");
        } else {
            result = canConfirmDeviceCredential();
            if (result) {
                logger.debug("can prompt for presence with a device pin or pattern");
            }
        }

        logger.debug("@canPromptForPresence() -> {}", result);
        return result;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean canConfirmDeviceCredential() {
        // A non-null intent means a secure lock such as a PIN, pattern or password is set. The
        // title and description only build this probe intent, which is never launched.
        return keyguardManager != null && keyguardManager.createConfirmDeviceCredentialIntent("title", "description") != null;
    }

    /**
     * Holds its presenter until this object itself is released, since it offers no destroy.
     */
    static class BiometricPresenceDelegate {

        private static final Logger logger = LoggerFactory.getLogger(BiometricPresenceDelegate.class);

        @Nullable
        private BasePresenter<?> presenter;

        BiometricPresenceDelegate(@NonNull BasePresenter<?> presenter) {
            this.presenter = Validate.notNull(presenter);
        }

        @TargetApi(Build.VERSION_CODES.M)
        boolean isCapable() {
            BiometricAuth biometricAuth = presenter.getBiometricAuth();
            boolean available = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                available = biometricAuth.isAvailable();
            }
            logger.debug("@isAuthenticationAvailable() => {}", available);
            return available;
        }
    }

}

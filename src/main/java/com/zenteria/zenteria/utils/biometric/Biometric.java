/*
 * Wraps androidx BiometricPrompt. It checks availability through BiometricManager, shows a prompt
 * bound to a CryptoObject, and turns prompt callbacks into BiometricEventListener calls tagged
 * with the request code of the latest showBiometricDialog call. Callers must build the
 * BiometricPrompt with getAuthenticationCallback() and pass it to setBiometricPrompt before
 * showing or cancelling a prompt. As a lifecycle observer it drops the BiometricManager on
 * destroy, so later availability checks cannot run.
 */
package com.zenteria.zenteria.utils.biometric;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.trucode.trusonafication.v2.crypto.CryptoObjectProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Enables and handles biometric authentication in a view. Events are reported to a BiometricEventListener
 * together with the request code passed when showing the dialog.
 */

public class Biometric implements DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(Biometric.class);

    /**
     * Holds only the latest request code. A second showBiometricDialog call changes the code
     * reported for events of an earlier prompt.
     */
    private int requestCode;
    private BiometricManager biometricManager;
    /**
     * Obtained once at construction and may be null, which isAuthenticationAvailable treats as
     * unavailable.
     */
    private BiometricPrompt.CryptoObject cryptoObject;
    private BiometricPrompt biometricPrompt;
    private final BiometricEventListener biometricEventListener;
    /**
     * Kept as a field so the same callback instance can be handed to the BiometricPrompt and reads
     * requestCode at the moment each event arrives.
     */
    private final BiometricPrompt.AuthenticationCallback authenticationCallback =  new BiometricPrompt.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            logger.error("onAuthenticationError: {}, string: {}", errorCode, errString);
            // The platform error code is mapped to BiometricErrorCode before it reaches the
            // listener.
            biometricEventListener.onError(requestCode, convertErrorType(errorCode), errString.toString());
        }

        @Override
        public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);
            logger.debug("Auth Success");
            biometricEventListener.onSuccessfulAuth(requestCode);
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            // The user can still retry authentication after this
            logger.error("Auth failed!");
        }
    };

    public Biometric(BiometricManager biometricManager, BiometricEventListener biometricEventListener) {
        this.biometricEventListener = biometricEventListener;
        this.biometricManager = biometricManager;
        // The crypto object is created eagerly, so even the availability check in BiometricAuth
        // creates one.
        this.cryptoObject = new CryptoObjectProvider().getCryptoObject();
    }

    public BiometricPrompt.AuthenticationCallback getAuthenticationCallback() {
        return authenticationCallback;
    }

    public void setBiometricPrompt(BiometricPrompt biometricPrompt) {
        this.biometricPrompt = biometricPrompt;
    }

    /**
     * Show a Biometric Authentication dialog if the device can authenticate using biometrics
     * @param title dialog title
     * @param subtitle dialog subtitle
     * @param customNegativeButtonText text of the negative button
     * @param requestCode code reported back to the BiometricEventListener
     */

    public void showBiometricDialog(String title, String subtitle, String customNegativeButtonText, int requestCode) {
        // Stored before the availability check, so it changes even when no dialog is shown.
        this.requestCode = requestCode;
        // Only BIOMETRIC_SUCCESS shows a dialog. The other listed results only log, any unlisted
        // result does nothing, and in neither case is the listener notified.
        switch (biometricManager.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                logger.debug("App can authenticate using biometrics.");
                buildDialog(title, subtitle, customNegativeButtonText);
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                logger.error("No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                logger.error("Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                logger.error("No biometrics enrolled");
                break;
        }
    }

    /**
     * Device credentials are not allowed, so BiometricPrompt requires a negative button text.
     * Because confirmation is not required, passive biometrics can finish without an extra tap.
     */
    private BiometricPrompt.PromptInfo buildPromptInfo(String title, String subtitle, String negativeButtonText) {
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(title)
                .setSubtitle(subtitle)
                .setDeviceCredentialAllowed(false)
                .setNegativeButtonText(negativeButtonText)
                .setConfirmationRequired(false)
                .build();
    }

    private void buildDialog(String title, String subtitle, String negativeButtonText) {
        final BiometricPrompt.PromptInfo promptInfo = buildPromptInfo(title, subtitle, negativeButtonText);
        // Requires setBiometricPrompt to have been called first.
        biometricPrompt.authenticate(promptInfo, cryptoObject);
    }

    public boolean isAuthenticationAvailable() {
        // Stricter than showBiometricDialog, which checks only the manager: this also needs a
        // non-null crypto object.
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                && cryptoObject != null;
    }

    @NonNull
    @VisibleForTesting
    BiometricErrorCode convertErrorType(int errorCode) {
        // Example: ERROR_LOCKOUT and ERROR_LOCKOUT_PERMANENT both become TOO_MANY_ATTEMPTS, and
        // any code not listed here, such as a hardware error, becomes GENERIC_ERROR.
        switch (errorCode) {
            case BiometricPrompt.ERROR_USER_CANCELED:
                return BiometricErrorCode.CANCELLED;
            case BiometricPrompt.ERROR_TIMEOUT:
                return BiometricErrorCode.TIME_OUT;
            case BiometricPrompt.ERROR_LOCKOUT: // too many unsuccessful attempts
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return BiometricErrorCode.TOO_MANY_ATTEMPTS;
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON: // alternative auth, eg, "Use passcode"
                return BiometricErrorCode.ALTERNATIVE_METHOD_REQUESTED;
            default:
                return BiometricErrorCode.GENERIC_ERROR;
        }
    }

    public void cancelAuthentication() {
        biometricPrompt.cancelAuthentication();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the manager is released; the prompt and the crypto object stay referenced.
        biometricManager = null;
    }
}

/*
 * Wraps the AndroidX BiometricPrompt for an activity. It checks whether biometrics can be used,
 * shows a prompt bound to a crypto object from CryptoObjectProvider, and passes outcomes to a
 * BiometricEventListener. Terminal prompt errors are mapped to BiometricErrorCode. On success, any
 * returned crypto object is posted as a sticky EventBus event before the listener hears of the
 * success. When registered as a lifecycle observer, it cancels a running prompt on stop and drops
 * its manager on destroy.
 */
package com.zenteria.android.trucode.trusonafication.v2.presence.biometric;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.trucode.trusonafication.v2.crypto.CryptoObjectProvider;

import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Biometric extends BiometricPrompt.AuthenticationCallback implements DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(Biometric.class);

    private BiometricEventListener biometricEventListener;

    private BiometricManager biometricManager;

    private BiometricPrompt biometricPrompt;
    /**
     * One builder is reused for every dialog; each buildPromptInfo call overwrites all the fields
     * it sets before building.
     */
    private BiometricPrompt.PromptInfo.Builder promptInfoBuilder;
    private BiometricPrompt.PromptInfo promptInfo;
    private CryptoObjectProvider cryptoObjectProvider;

    /**
     * The prompt is created once, with this object as its callback, so every dialog shown later
     * reports back to the same listener.
     */
    public Biometric(AppCompatActivity cryptoActivity, BiometricEventListener biometricEventListener, Executor executor) {

        this.biometricEventListener = biometricEventListener;
        promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
        biometricManager = BiometricManager.from(cryptoActivity);
        cryptoObjectProvider = new CryptoObjectProvider();

        biometricPrompt = new BiometricPrompt(cryptoActivity, executor, this);

    }

    /**
     * The description is always blank, and confirmation is not required, so passive biometrics
     * finish without an extra confirm tap.
     */
    private BiometricPrompt.PromptInfo buildPromptInfo(String title, String subTitle, String negativeButtonText) {
        return  promptInfoBuilder.setTitle(title)
                .setSubtitle(subTitle)
                .setNegativeButtonText(negativeButtonText)
                .setDescription("")
                .setConfirmationRequired(false)
                .build();
    }

    /**
     * Both conditions must hold: the manager reports BIOMETRIC_SUCCESS, and the provider yields a
     * non-null crypto object. Enrolled biometrics without a crypto object give false. This must
     * not be called after onDestroy, which nulls the manager.
     */
    public boolean canAuthenticate() {
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS &&  cryptoObjectProvider.getCryptoObject() != null;
    }

    public void cancelAuthentication () {
        biometricPrompt.cancelAuthentication();
    }

    /**
     * Maps BiometricPrompt error codes onto BiometricErrorCode. Both lockout codes become
     * TOO_MANY_ATTEMPTS, ERROR_CANCELED becomes UNAVAILABLE_SENSOR, and any code not listed, for
     * example ERROR_HW_UNAVAILABLE, becomes GENERIC_ERROR.
     */
    BiometricErrorCode convertErrorType(int errorCode) {

        switch (errorCode) {
            case BiometricPrompt.ERROR_USER_CANCELED:
                return BiometricErrorCode.CANCELLED;
            case BiometricPrompt.ERROR_TIMEOUT:
                return BiometricErrorCode.TIME_OUT;
            case BiometricPrompt.ERROR_LOCKOUT:
            case BiometricPrompt.ERROR_LOCKOUT_PERMANENT:
                return BiometricErrorCode.TOO_MANY_ATTEMPTS;
            case BiometricPrompt.ERROR_CANCELED:
                return BiometricErrorCode.UNAVAILABLE_SENSOR;
            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                return BiometricErrorCode.ALTERNATIVE_METHOD_REQUESTED;
            default:
                return BiometricErrorCode.GENERIC_ERROR;
        }
    }

    /**
     * Receives terminal errors, including a user cancel and a press of the negative button, and
     * forwards each one once, mapped, with its message text.
     */
    @Override
    public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        logger.warn("errorCode: {}, string: {}", errorCode, errString);
        biometricEventListener.onBiometricError(convertErrorType(errorCode), errString.toString());
    }

    /**
     * A single unrecognized attempt is not forwarded; the prompt stays open, and only success or a
     * terminal error reaches the listener.
     */
    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
    }

    @Override
    public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult authenticationResult) {
        super.onAuthenticationSucceeded(authenticationResult);
        // The result's crypto object is null when authentication ran without one, so it is posted
        // only when present. A sticky post still reaches subscribers that register later.
        BiometricPrompt.CryptoObject cryptoObject = authenticationResult.getCryptoObject();
        if (cryptoObject != null) {
            EventBus.getDefault().postSticky(cryptoObject);
        }
        biometricEventListener.onSuccessfulBiometricAuth();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        this.biometricManager = null;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        this.biometricPrompt.cancelAuthentication();
    }

    /**
     * Builds fresh prompt info on each call and authenticates with the provider's crypto object,
     * which is the same value canAuthenticate requires to be non-null.
     */
    public void showBiometricDialog (String title, String subTitle, String negativeButtonText) {
        promptInfo = buildPromptInfo (title, subTitle, negativeButtonText);
        biometricPrompt.authenticate (promptInfo, cryptoObjectProvider.getCryptoObject());
    }
}

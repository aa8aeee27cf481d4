/*
 * Chooses how to confirm that a user is present for a trusonafication, and turns each prompt
 * outcome into a UserPresence result for the listener. promptForUserPresence tries the biometric
 * prompt first, then the native prompt, and otherwise reports UNAVAILABLE, or SKIPPED when no
 * presence is required. One processPresenceResult overload reads the native prompt's activity
 * result, the other reads the biometric AuthStatus. A canceled biometric prompt falls back to the
 * native prompt. destroy nulls both collaborators, so calling the prompt or result methods
 * afterward dereferences null.
 */
package com.zenteria.android.trucode.trusonafication.v2.presence;

import android.app.Activity;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.UserPresence;
import com.zenteria.android.trucode.trusonafication.provider.UserPresenceProvider;
import com.zenteria.android.trucode.trusonafication.v2.listeners.PresenceCheckResultListener;
import com.zenteria.android.trucode.trusonafication.v2.ui.presence.AuthStatus;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruPresenceProvider implements UserPresenceProvider, Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(UserPresenceProvider.class);
    /**
     * Request code that the native prompt's result is compared against; only this code turns a
     * canceled result into CANCELED.
     */
    private static final int NATIVE_AUTHENTICATION_REQUEST_CODE = 200;
    private PresenceCheckResultListener listener;
    private PresenceProvider presenceProvider;

    /**
     * Supplies the device capability checks and the two prompt UIs; TruPresenceProvider only
     * decides which of them to use.
     */
    public interface PresenceProvider {
        boolean isNativeAuthenticationAvailable();
        boolean isBiometricAuthenticationAvailable();
        void showNativePrompt(Trusonafication trusonaficationData);
        void showBiometricPrompt(Trusonafication trusonaficationData);
    }

    public TruPresenceProvider(PresenceProvider presenceProvider,
                               PresenceCheckResultListener listener) {
        this.listener = listener;
        this.presenceProvider = presenceProvider;
    }

    private void showBiometricPrompt(final Trusonafication trusonaficationData) {
        presenceProvider.showBiometricPrompt(trusonaficationData);
    }

    private void showNativePrompt(Trusonafication trusonaficationData) {
        presenceProvider.showNativePrompt(trusonaficationData);
    }

    /**
     * Answers from native availability alone, so a device with only biometrics answers false here,
     * even though promptForUserPresence would still show the biometric prompt.
     */
    @Override
    public boolean canPromptForUserPresence() {
        return presenceProvider.isNativeAuthenticationAvailable();
    }

    @Override
    public void destroy() {
        presenceProvider = null;
        listener = null;
    }

    @Override
    public boolean isDestroyed() {
        return presenceProvider == null && listener == null;
    }

    /**
     * Handles the native prompt's activity result. A cancel with code 200 reports CANCELED, and a
     * cancel with any other code is only logged. RESULT_OK reports VERIFIED whatever the request
     * code is. Any other result code produces no callback.
     */
    public void processPresenceResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == NATIVE_AUTHENTICATION_REQUEST_CODE) {
                listener.onPresenceCheckResult(UserPresence.CANCELED);
            }
            else {
                logger.error("Unknown request code");
            }
        }
        else if (resultCode == Activity.RESULT_OK) {
            listener.onPresenceCheckResult(UserPresence.VERIFIED);
        }
    }

    @Override
    public void promptForUserPresence(final Trusonafication trusonaficationData) {
        if (trusonaficationData.isUserPresence()) {
            logger.debug("Trusonafication requires user presence");

            if (presenceProvider.isBiometricAuthenticationAvailable()) {
                logger.debug("Able to authenticate with biometric");

                showBiometricPrompt(trusonaficationData);
            }
            else if (canPromptForUserPresence()) {
                logger.debug("Able to authenticate natively ");
                showNativePrompt(trusonaficationData);
            }
            else {
                logger.warn("Intent for native authentication is *not* available and fingerprints are not enrolled.");
                logger.warn("Current implementation does not support required user presence");

                // No prompt can be shown, so the listener gets its answer at once instead of
                // through a result method.
                listener.onPresenceCheckResult(UserPresence.UNAVAILABLE);
            }
        } else {
            logger.debug("Trusonafication does *not* requires user presence");

            listener.onPresenceCheckResult(UserPresence.SKIPPED);
        }
    }

    /**
     * Handles the outcome of the biometric prompt. SUCCEEDED and REJECTED end the check. Status
     * values other than the three listed produce no callback.
     */
    public void processPresenceResult(AuthStatus authStatus, Trusonafication trusonaficationData) {
        logger.debug("processPresenceResult(status) -> {}", authStatus);

        switch (authStatus) {
            case SUCCEEDED:
                listener.onPresenceCheckResult(UserPresence.VERIFIED);
                break;
            case CANCELED:
                // A biometric cancel does not end the check. The sticky CLEAR_CRYPTO_OBJECT event
                // is posted first, and then the native prompt is shown with the same
                // trusonafication.
                EventBus.getDefault().postSticky(TruEvents.CLEAR_CRYPTO_OBJECT);
                showNativePrompt(trusonaficationData);
                break;
            case REJECTED:
                listener.onPresenceCheckResult(UserPresence.CANCELED);
                break;
        }
    }
}

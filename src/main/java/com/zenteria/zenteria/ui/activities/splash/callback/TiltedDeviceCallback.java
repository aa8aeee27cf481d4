/*
 * Handles a successful device-identifier response on the splash screen. It records the identifier
 * and fingerprint with Sentry. While the view is attached, it then picks one of three outcomes:
 * presence verification through VerifyPresenceCallback, the welcome screen for an unregistered
 * install, or the device security fragment when presence can no longer be prompted. The
 * RequiredPresencePresenterDelegate it owns is destroyed on completion or error.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;


import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.zenteria.api.registration.DeviceIdentifierSuccessCallback;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;
import com.zenteria.zenteria.ui.delegate.RequiredPresencePresenterDelegate;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceRegistrationStatus;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TiltedDeviceCallback extends DeviceIdentifierSuccessCallback<SplashPresenter> {

    private static final Logger logger = LoggerFactory.getLogger(TiltedDeviceCallback.class);


    private RequiredPresencePresenterDelegate requiredPresenceDelegate;
    /**
     * Created once with startsTransaction set to true and reused for each presence check.
     */
    private VerifyPresenceCallback verifyPresenceCallback;


    public TiltedDeviceCallback(@NonNull final SplashPresenter baseView) {
        super(baseView);

        this.requiredPresenceDelegate = new RequiredPresencePresenterDelegate(baseView);
        this.verifyPresenceCallback = new VerifyPresenceCallback(baseView, true);
    }


    @Override
    public void onNext(DeviceIdentifierResponse result) {
        logger.trace("@onNext(DeviceIdentifierResponse) => {}", result);

        // The active flag is only logged; the branching below does not depend on it.
        boolean active = result.isActive();
        logger.debug("@onNext(DeviceIdentifierResponse) => {}", active);

        SentryWrapper.getInstance().setDeviceIdentifier(result.getDeviceIdentifier());

        // The fingerprint is read and sent to Sentry only while the view is attached, unlike the
        // identifier above.
        if (this.getPresenter().isViewAttached()) {
            UUID fingerprint = this.getPresenter().getDeviceFingerprint();
            SentryWrapper.getInstance().setDeviceFingerprint(fingerprint);

            this.processResponse();
        }
    }

    @Override
    public void onError(Throwable e) {
        // Destroys the delegate before the base error handling, whereas onComplete destroys it
        // after.
        this.requiredPresenceDelegate.destroy();
        super.onError(e);
    }

    @Override
    public void onComplete() {
        super.onComplete();

        this.requiredPresenceDelegate.destroy();
    }

    private void processResponse() {
        SplashPresenter presenter = this.getPresenter();

        if (presenter.isRegistered()) {
            determineAbilityToCheckPresence();

        } else {
            // An active identifier without local registration sends the user back to the welcome
            // screen, with the extras of a magic registration link that opened the app.
            logger.warn("Device has an active device identifier but is not yet registered");
            presenter.loadWelcomeViewWithDefaultExtras();
        }
    }

    private void determineAbilityToCheckPresence() {
        // If presence cannot be prompted on a registered device, the user is sent to device
        // security with REGISTERED_DEVICE instead of being verified.
        if (this.requiredPresenceDelegate.canPromptForPresence()) {
            this.verifyPresenceCallback.executePresenceVerificationCheck();

        } else {
            logger.warn("{} device security was DISABLED after registration. SAD!", "App reset flow:");
            this.getPresenter().loadDeviceSecurityFragment(DeviceRegistrationStatus.REGISTERED_DEVICE);
        }
    }
}

/*
 * Decides where the splash screen goes once a device identifier response arrives. It records the
 * identifier with SentryWrapper, then runs a chain of checks through the presence delegate and the
 * splash presenter. The outcome is one of four: a generic error dialog, the welcome view, deleting
 * a legacy account before the welcome view, or a reset for presence verification. The constructor
 * builds all three helper delegates around the same SplashPresenter. destroy() releases two of
 * them and drops the presenter reference, and that null reference is what isDestroyed() reports.
 */
package com.zenteria.zenteria.ui.activities.splash.delegate;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;
import com.zenteria.zenteria.ui.delegate.DeleteDelegate;
import com.zenteria.zenteria.ui.delegate.DeviceSecurityDelegate;
import com.zenteria.zenteria.ui.delegate.RequiredPresencePresenterDelegate;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LegacyDeviceDelegate implements Destroyable {
    private static final Logger logger = LoggerFactory.getLogger(LegacyDeviceDelegate.class);

    private RequiredPresencePresenterDelegate requiredPresenceDelegate;
    private DeviceSecurityDelegate deviceSecurityDelegate;
    private DeleteDelegate        deleteDelegate;

    /**
     * Set in the constructor and cleared by destroy(); a null value is the only thing that marks
     * this delegate as destroyed.
     */
    @Nullable private SplashPresenter splashPresenter;

    /**
     * Each of the three delegates is handed the same presenter passed in here.
     */
    public LegacyDeviceDelegate(@NonNull SplashPresenter splashPresenter) {
        this.splashPresenter = splashPresenter;

        requiredPresenceDelegate = new RequiredPresencePresenterDelegate(splashPresenter);
        deviceSecurityDelegate   = new DeviceSecurityDelegate(splashPresenter);
        deleteDelegate           = new DeleteDelegate(splashPresenter);
    }

    /**
     * A null identifier or an UNKNOWN or SERVER_ERROR status shows the finishing error dialog.
     * Otherwise, no presence prompt or no legacy account handle loads the welcome view with
     * default extras. Presence that cannot be verified counts a key reset and starts a security
     * reset. A legacy handle with verifiable presence deletes the account and then loads the
     * welcome view.
     */
    public void onDeviceIdentifier(DeviceIdentifierResponse deviceIdentifierResponse) {
        // Runs before the null check, so the identifier is handed to Sentry even when it is null.
        SentryWrapper.getInstance().setDeviceIdentifier(deviceIdentifierResponse.getDeviceIdentifier());

        // Both conditions must hold: a non-null identifier with status SERVER_ERROR still ends in
        // the error dialog.
        if (deviceIdentifierResponse.getDeviceIdentifier() != null && !isDeviceStatusUnexpected(deviceIdentifierResponse.getDeviceStatus())) {
            logger.debug("this device has not been tilted. Sad.");

            if (requiredPresenceDelegate.canPromptForPresence()) {
                logger.debug("device can prompt for presence");

                if (requiredPresenceDelegate.canVerifyPresence()) {
                    logger.debug("device can verify presence");

                    if (splashPresenter.hasLegacyAccountHandle()) {
                        logger.debug("{} device has a legacy account handle; requires account to be recreated!", "App reset flow:");

                        SentryWrapper.getInstance().capture("App reset flow: Found a device that has lock screen, keys can sign and has a legacy account handle and fingerprint. Deleting account now.");

                        // The event is captured first, then the account is deleted, and only then
                        // is the welcome view loaded, with Bundle.EMPTY rather than the default
                        // extras the other welcome branches use.
                        deleteDelegate.deleteAccount();

                        splashPresenter.loadWelcomeView(Bundle.EMPTY);

                    } else {
                        logger.debug("Device does not have a legacy account handle: It's either new or has not finished registration");

                        splashPresenter.loadWelcomeViewWithDefaultExtras();
                    }

                } else {
                    logger.warn("{} device cannot verify presence; resetting!", "App reset flow:");

                    SentryWrapper.getInstance().capture("App reset flow: Found a device that has a lock screen but whose keys cannot sign. Resetting now.");

                    // Counted in RuntimeData before the reset starts, so the count goes up even if
                    // the reset call throws.
                    RuntimeData.getInstance().incrementKeyResetCount();

                    deviceSecurityDelegate.resetForPresenceVerification();
                }

            } else {
                logger.debug("{} device cannot prompt for presence", "App reset flow:");

                splashPresenter.loadWelcomeViewWithDefaultExtras();
            }
        } else {
            logger.warn("we are in a bad place!");

            splashPresenter.displayFinishingGenericErrorDialog();
        }
    }

    /**
     * Only these two statuses count as unexpected; any other value, null included, compares
     * unequal to both and passes.
     */
    private boolean isDeviceStatusUnexpected(DeviceStatus deviceStatus) {
        return (deviceStatus == DeviceStatus.UNKNOWN) ||
                (deviceStatus == DeviceStatus.SERVER_ERROR);
    }

    @Override
    public void destroy() {
        // Only the presence and security delegates are destroyed here; nulling splashPresenter
        // afterwards is what makes isDestroyed() return true.
        requiredPresenceDelegate.destroy();
        deviceSecurityDelegate.destroy();

        splashPresenter = null;
    }

    @Override
    public boolean isDestroyed() {
        return splashPresenter == null;
    }
}

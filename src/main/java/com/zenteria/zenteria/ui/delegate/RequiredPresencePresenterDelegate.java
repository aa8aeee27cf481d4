/*
 * Splash-screen form of the presence checks: signing ability comes from SigningDelegate, and
 * prompt ability comes first from BiometricPresenceDelegate and then from the presenter's own
 * device-credential check. destroy releases the presenter here and in both child delegates.
 * isDestroyed is true only when both children have released theirs.
 */
package com.zenteria.zenteria.ui.delegate;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RequiredPresencePresenterDelegate implements Destroyable {

    /**
     * The logger is keyed to RequiredPresenceDelegate, so its output appears under that class
     * name.
     */
    private static final Logger logger = LoggerFactory.getLogger(RequiredPresenceDelegate.class);

    @Nullable
    private SplashPresenter presenter;
    private BiometricPresenceDelegate fingerprintPresence;
    private SigningDelegate signingDelegate;

    public RequiredPresencePresenterDelegate(@NonNull SplashPresenter presenter) {
        this.presenter = presenter;
        this.fingerprintPresence = new BiometricPresenceDelegate(presenter);
        this.signingDelegate = new SigningDelegate(presenter);
    }

    @Override
    public void destroy() {
        fingerprintPresence.destroy();
        signingDelegate.destroy();
        presenter = null;
    }

    @Override
    public boolean isDestroyed() {
        // Looks only at the two children, not at this class's own presenter field.
        return this.fingerprintPresence.isDestroyed() && this.signingDelegate.isDestroyed();
    }

    public boolean canVerifyPresence() {
        return signingDelegate.canSign();
    }

    public boolean canPromptForPresence() {
        logger.debug("device has API level of {}", Build.VERSION.SDK_INT);
        boolean result = fingerprintPresence.isCapable();

        if (result) {
            logger.debug("can prompt for presence with a fingerprint");
        } else {
            // Reached only when biometrics are unavailable; the credential check is left to the
            // SplashPresenter.
            result = presenter.canConfirmDeviceCredential();
            if (result) {
                logger.debug("can prompt for presence with a device pin or pattern");
            }
        }

        logger.debug("@canPromptForPresence() -> {}", result);
        return result;
    }
}

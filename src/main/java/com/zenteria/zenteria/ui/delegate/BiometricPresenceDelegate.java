/*
 * Reports whether the splash presenter's biometric authenticator is available on this device.
 * destroy drops the presenter reference so the delegate no longer holds it, and the destroyed
 * state is simply a null presenter.
 */
package com.zenteria.zenteria.ui.delegate;

import android.annotation.TargetApi;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BiometricPresenceDelegate implements Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(BiometricPresenceDelegate.class);

    @Nullable
    private SplashPresenter splashPresenter;

    /**
     * Validate.notNull throws on a null argument, so a delegate always starts with a presenter.
     */
    BiometricPresenceDelegate(@NonNull SplashPresenter splashPresenter) {
        this.splashPresenter = Validate.notNull(splashPresenter);
    }

    @TargetApi(Build.VERSION_CODES.M)
    boolean isCapable() {
        boolean available = false;
        // Below API 23 biometrics are not queried at all and the result stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            available = splashPresenter.getBiometricAuth().isAvailable();
        }
        logger.debug("@isAuthenticationAvailable() => {}", available);
        return available;
    }

    @Override
    public void destroy() {
        splashPresenter = null;
    }

    @Override
    public boolean isDestroyed() {
        return splashPresenter == null;
    }
}

/*
 * Handles device lock-screen events for a device-security presenter. Enabling a lock screen loads
 * the secured fragment; losing the ability to sign with stored keys either resets local state and
 * returns to the welcome view or, once too many resets have happened, shows the invalid-key
 * dialog. Both branches run their work on the trampoline scheduler, which executes on the calling
 * thread, and deliver results on the Android main thread. Destroy state is forwarded to an inner
 * SigningDelegate built from the same presenter.
 */
package com.zenteria.zenteria.ui.delegate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecurity;
import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceSecurityDelegate extends FragmentPresenterDelegate<DeviceSecurityPresenter<?>, DeviceSecurityDelegate> implements DeviceSecurity {

    private static final Logger logger = LoggerFactory.getLogger(DeviceSecurityDelegate.class);

    /**
     * Built from the same presenter; in this class it serves only to carry the destroy state.
     */
    private SigningDelegate signingDelegate;
    private RuntimeData runtimeData;
    private TruRegistration registration;

    public DeviceSecurityDelegate(@NonNull DeviceSecurityPresenter<?> presenter) {
        super(presenter);
        this.signingDelegate = new SigningDelegate(presenter);
        this.runtimeData = RuntimeData.getInstance();
        this.registration = TruRegistration.get();
    }

    @Override
    public void destroy() {
        signingDelegate.destroy();
    }

    @Override
    public boolean isDestroyed() {
        return signingDelegate.isDestroyed();
    }

    @Override
    public void onLockScreenEnabled(int method) {
        getPresenter().loadDeviceSecuredFragment(method);
    }

    @SuppressLint("CheckResult")
    @Override
    public void resetForPresenceVerification() {
        // A reset count above 3, that is 4 or more, means earlier resets did not restore signing,
        // so no further reset is tried; with a count of exactly 3 the reset branch below still
        // runs. The count is read here, not changed.
        if (runtimeData.getKeyResetCount() > 3) {
            // Errors thrown here or by showInvalidKeyStateDialog go to onResetFailure.
            Observable.fromCallable(() -> {
                logger.warn("{} Device is unable to sign data and must reinstall the app", "App reset flow:");
                SentryWrapper.getInstance().capture("App reset flow: Device is unable to sign data and must reinstall the app");
                return true;
            })
            .subscribeOn(Schedulers.trampoline())
            .unsubscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> getPresenter().showInvalidKeyStateDialog(), this::onResetFailure);
        } else {
            // Order: preferences, then caches, then the SDK device registration, then the
            // presenter's cryptographic state. An exception at any step skips the rest and goes to
            // onResetFailure, so a partial reset ends in the error dialog rather than the welcome
            // view.
            Observable.fromCallable(() -> {
                SentryWrapper.getInstance().capture("App reset flow: Resetting local data due to device being unable to sign with private keys");
                logger.debug("{} Resetting local data due to device being unable to sign with private keys", "App reset flow:");
                getPresenter().getLocalPreferences().clear();
                resetCache();
                registration.resetDevice();
                resetCryptographicState();
                return true;
            })
            .subscribeOn(Schedulers.trampoline())
            .unsubscribeOn(Schedulers.trampoline())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onResetSuccess, this::onResetFailure);
        }
    }

    @VisibleForTesting
    void onResetSuccess(boolean aBoolean) {
        getPresenter().loadWelcomeView(Bundle.EMPTY);
    }

    @VisibleForTesting
    void onResetFailure(Throwable throwable) {
        logger.warn("{} Attempted to reset device keys after the user removed and added device security, but an exception was thrown: " + throwable.getMessage(), "App reset flow:");
        logger.warn("{} Requesting user to reinstall the app", "App reset flow:");
        SentryWrapper.getInstance().capture("App reset flow: Attempted to reset device keys after the user removed and added device security, but an exception was thrown: " + throwable.getMessage());
        getPresenter().displayFinishingErrorDialog(R.string.we_are_sorry, R.string.invalid_key_state);
    }

    private void resetCryptographicState() {
        getPresenter().resetCryptographicState();
    }

    /**
     * Clears the same two singletons that DeleteDelegate clears, but not Sentry tags or key pairs,
     * which the reset flow handles separately.
     */
    private void resetCache() {
        TemporaryData.getInstance().clear();
        DeepLinkData.getInstance().clear();
    }
}

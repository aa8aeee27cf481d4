/*
 * Runs the splash screen's start-up decisions and forwards their results to a SplashMvpView. It
 * checks the registration flag in local preferences and whether the view is initialized. Then it
 * either starts a background root check whose result reaches RootCallback on the main thread, or
 * sends the view to the device-security screen. Most calls that change the UI first check how far
 * the lifecycle has progressed and are dropped or turned into finish() when it has not gone far
 * enough. The keyguard manager is held until onDestroy and released there.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.api.CallbackRunner;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.safetynet.AttestationResponseStatus;
import com.zenteria.zenteria.ui.activities.splash.callback.AttestationReportingCallback;
import com.zenteria.zenteria.ui.activities.splash.callback.BypassAttestationCallback;
import com.zenteria.zenteria.ui.activities.splash.callback.RootCallback;
import com.zenteria.zenteria.ui.activities.splash.callback.SplashAttestationCallback;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceRegistrationStatus;
import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashPresenter extends DeviceSecurityPresenter<SplashMvpView> {

    private static final Logger logger = LoggerFactory.getLogger(SplashPresenter.class);

    /**
     * Set by the constructor and cleared in onDestroy. Code that reads it must tolerate null.
     */
    KeyguardManager keyguardManager;

    public SplashPresenter(SplashMvpView mvpView,
                           LocalPreferences localPreferences,
                           KeyguardManager keyguardManager) {
        super(mvpView, localPreferences);
        this.keyguardManager = keyguardManager;
    }

    /**
     * When the view is not initialized, the registration flag picks the cause: true gives
     * REGISTERED_DEVICE and false gives UNREGISTERED_DEVICE.
     */
    void executePostCreateSetUp() {
        boolean isRegistered = getLocalPreferences().getSettings().isRegistered();
        logger.debug("Is registered? => {}", isRegistered);

        // Is device capable of Zenteria?
        if (getMvpView().isInitialized()) {
            // Report device attestation...
            CallbackRunner callbackRunner = new CallbackRunner(true);
            if (isRegistered || isDevBuild("release")) {
                callbackRunner.add(new BypassAttestationCallback(this));
            } else {
                callbackRunner.add(new AttestationReportingCallback(this));
            }
            executeInitialChecks();
        } else {
            logger.warn("Device is not capable of supporting Zenteria! SAD.");
            loadDeviceSecurityFragment(isRegistered
                    ? DeviceRegistrationStatus.REGISTERED_DEVICE : DeviceRegistrationStatus.UNREGISTERED_DEVICE);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        super.onDestroy(owner);
        // Dropping the reference after destruction makes canConfirmDeviceCredential return false
        // from then on, through its null check.
        keyguardManager = null;
    }

    /**
     * A single value is emitted on the io scheduler and delivered to RootCallback on the main
     * thread. The subscription is handed to the view's addDisposable. Before the created state,
     * the view is finished instead.
     */
    public void executeInitialChecks() {
        if (isAtLeastCreated()) {
            getMvpView().addDisposable(Observable.just(boolean.class)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RootCallback(this)));
        } else {
            getMvpView().finish();
        }
    }

    public void executeSplashAttestationCallback() {
        if (isAtLeastCreated()) {
            // Unlike the root check, this result is also observed on the io scheduler, so
            // SplashAttestationCallback runs off the main thread. Before the created state nothing
            // happens, and the view is not finished.
            getMvpView().addDisposable(Observable.just(AttestationResponseStatus.VALID)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribeWith(new SplashAttestationCallback(this)));
        }
    }

    /**
     * Needs the resumed state, stricter than the started state the error dialog needs. If the
     * state is not reached, the dialog is silently skipped.
     */
    public void showInvalidAttestationDialog() {
        if (isAtLeastResumed()) {
            getMvpView().showInvalidAttestationDialog();
        }
    }

    public void showErrorAttestationDialog() {
        if (isAtLeastStarted()) {
            getMvpView().showErrorAttestationDialog();
        }
    }

    public UUID getDeviceFingerprint() {
        return getSecureDevice().getDeviceFingerprint();
    }

    /**
     * Reads preferences again on every call rather than reusing the value read in
     * executePostCreateSetUp, so a later change is seen.
     */
    public boolean isRegistered() {
        return getLocalPreferences().getSettings().isRegistered();
    }

    public void loadDeviceSecurityFragment(int cause) {
        if (isAtLeastStarted()) {
            getMvpView().loadDeviceSecurityFragment(cause);
        }
    }

    @Override
    public void loadWelcomeView(Bundle welcomeExtras) {
        if (isAtLeastStarted()) {
            getMvpView().loadWelcomeView(welcomeExtras);
        }
    }

    /**
     * Methods that return values pass straight through to the view with no lifecycle check, unlike
     * the void forwarding methods.
     */
    public boolean hasLegacyAccountHandle() {
        return getMvpView().hasLegacyAccountHandle();
    }

    public void loadWelcomeViewWithDefaultExtras() {
        if (isAtLeastStarted()) {
            getMvpView().loadWelcomeViewWithDefaultExtras();
        }
    }

    public boolean validateRootCallbackResult() {
        return getMvpView().validateRootCallbackResult();
    }

    public void initializeSafetyNetService(Observer<String> responseObserver, TruCredentials truCredentials) {
        if (isAtLeastCreated()) {
            getMvpView().initializeSafetyNetService(responseObserver, truCredentials);
        }
    }

    @Override
    public void displayGenericErrorDialog(DialogInterface.OnDismissListener onDismissListener) {
        if (isAtLeastStarted()) {
            getMvpView().displayGenericErrorDialog(onDismissListener);
        } else {
            // The view is no longer in the foreground, so finish it instead of showing a dialog.
            getMvpView().finish();
        }
    }

    /**
     * Compares ignoring case: "DEV" or "Dev" gives true, and any other string, such as "release",
     * gives false.
     */
    private boolean isDevBuild(String buildType) {
        return buildType.equalsIgnoreCase("dev");
    }

    @TargetApi(21)
    public boolean canConfirmDeviceCredential() {
        if(keyguardManager != null) {
            return keyguardManager.createConfirmDeviceCredentialIntent("title", "description") != null;
        }
        return false;
    }

    /**
     * Stores the info through local preferences, so it outlives this presenter.
     */
    public void setLastTrusonaficationInfo(LastTrusonaficationInfo lastTrusonaficationInfo) {
        getLocalPreferences().setLastTrusonaficationInfo(lastTrusonaficationInfo);
    }
}

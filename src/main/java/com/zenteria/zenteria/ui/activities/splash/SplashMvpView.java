/*
 * Contract the splash presenter uses to drive its screen. It adds the SafetyNet start-up,
 * root-check, device-security, welcome and attestation-dialog calls to the device-security,
 * upgrade, lock-screen, user-update and biometric listener contracts it inherits.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.EssentialToExecutiveCallbacks;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.helpers.device.secure.DeviceSecurityPresenter;
import com.zenteria.zenteria.ui.lock_screen.LockScreenEventsListener;
import com.zenteria.zenteria.utils.biometric.BiometricEventListener;

import io.reactivex.Observer;

public interface SplashMvpView extends DeviceSecurityPresenter.DeviceSecurityMvpView, EssentialToExecutiveCallbacks, LockScreenEventsListener, UserUpdateRetryDelegate.UserUpdateCallback, BiometricEventListener {

    void initializeSafetyNetService(Observer<String> observer, TruCredentials truCredentials);

    boolean validateRootCallbackResult();

    /**
     * The cause is a DeviceRegistrationStatus value, such as REGISTERED_DEVICE or
     * UNREGISTERED_DEVICE.
     */
    void loadDeviceSecurityFragment(int cause);

    void loadWelcomeViewWithDefaultExtras();

    void showInvalidAttestationDialog();

    void showErrorAttestationDialog();
}

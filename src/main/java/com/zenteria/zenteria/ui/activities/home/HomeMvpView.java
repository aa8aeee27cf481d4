/*
 * Gathers into one contract every callback the home screen answers: home and upgrade fragments,
 * biometric and lock-screen events, code entry, code scanning, user-update retries, settings
 * results and camera permissions, plus the three methods declared here. An implementer has to
 * handle all of them. Delegates built against any of these callbacks can then be given that single
 * view.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.ui.activities.base.MvpView;
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeView;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.EssentialToExecutiveCallbacks;
import com.zenteria.zenteria.ui.activities.home.fragments.home.HomeCallback;
import com.zenteria.zenteria.ui.activities.home.fragments.trucode_scanner.TruCodeContainerFragment;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.fragments.camera_permissions.CameraPermissionsFragment;
import com.zenteria.zenteria.ui.lock_screen.LockScreenEventsListener;
import com.zenteria.zenteria.utils.biometric.BiometricEventListener;

public interface HomeMvpView extends MvpView,
        HomeCallback,
        EssentialToExecutiveCallbacks,
        BiometricEventListener,
        LockScreenEventsListener,
        CodeDelegate.CodeCallback,
        CodeView,
        TruCodeContainerFragment.TruCodeCallback,
        UserUpdateRetryDelegate.UserUpdateCallback,
        SettingsResultDelegate.SettingsResultCallback,
        CameraPermissionsFragment.CameraPermissionsCallback {

    void loadHomeScreenFragment();

    @Override
    void loadSplashView();

    void showPendingEmailVerificationDialog();
}

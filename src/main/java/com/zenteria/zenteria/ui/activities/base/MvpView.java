/*
 * Declares what a screen must offer its presenter: progress and error dialogs, navigation to the
 * splash, registration, home and welcome screens, access to device, key, credential and biometric
 * objects, and a place to register Rx disposables. BasePresenter calls these through getMvpView(),
 * guarding some on lifecycle state and forwarding others directly. finish() and
 * getSupportFragmentManager() have the same signatures as on an androidx FragmentActivity.
 */
package com.zenteria.zenteria.ui.activities.base;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentManager;

import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.keys.KeyPairs;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.utils.biometric.BiometricAuth;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.UUID;

public interface MvpView {

    boolean isInitialized();

    void hideProgressBar();

    void showProgressBar();

    void addDisposable(Disposable disposable);

    FragmentManager getSupportFragmentManager();

    void finish();

    SecureDevice getSecureDevice();

    KeyPairs getKeyPairs();

    BiometricAuth getBiometricAuth();

    KeyguardManager getKeyguardManager();

    void loadRegistrationView();

    /**
     * BasePresenter calls this only while its owner is at least created.
     */
    void getDeviceIdentifier(DeviceIdentifierRequester requester);

    void showUnseenAlertsDialog();

    void loadSplashView();

    /**
     * BasePresenter passes FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK with true here when a
     * RESTART_APP error dialog is dismissed.
     */
    void loadSplashView(int flags, boolean isFinishing);

    void displayFinishingErrorDialog(@StringRes int title, @StringRes int message);

    void displayFinishingGenericErrorDialog();

    void displayGenericErrorDialog(@Nullable DialogInterface.OnDismissListener onDismissListener);

    void loadHomeView();

    TruCredentials getTruCredentials();

    Region getRegion();

    SecureParams getSecureParams();

    void displayErrorDialog(@StringRes int message, @NonNull DialogInterface.OnDismissListener onDismissListener);

    void displayErrorDialog(@StringRes int title, @StringRes int message, @NonNull DialogInterface.OnDismissListener onDismissListener);

    void displayGenericErrorDialog();

    void displayResetFinishingErrorDialog();

    /**
     * The security and I/O exceptions declared here pass unchanged through
     * BasePresenter.initTruKeyStore to its caller.
     */
    void initTruKeyStore(TruKeyStore truKeyStore) throws GeneralSecurityException, IOException;

    void startTrusonaficationActivity(Zenteria zenteria, UUID trusonaficationId);

    boolean hasLegacyAccountHandle();

    void loadWelcomeView(Bundle bundle);

    void pollForDeepLinkTrusonafication();
}

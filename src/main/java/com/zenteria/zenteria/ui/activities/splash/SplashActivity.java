/*
 * Runs the splash screen: it injects its dependencies, clears temporary data, records startup
 * timings and then, in onPostCreate, runs the presenter's post-create set up when the network is
 * available. Without a network, a registered user goes to the offline screen and anyone else gets
 * a finishing error dialog. The activity is the presenter's view, and the presenter calls back
 * into it to load the device security fragments, show attestation or key-state dialogs, run the
 * root check and start SafetyNet attestation. The skipPostCreateSetUp flag is set whenever a
 * screen is started for a result and is kept across recreation, so returning to this activity does
 * not rerun the set up. onActivityResult routes the results of launched screens by request code.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ZenteriaApp;
import com.zenteria.zenteria.api.trusonafication.SplashTrusonaficationDelegate;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.databinding.ZenteriaSplashSceneBinding;
import com.zenteria.zenteria.helpers.RootCheck;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.safetynet.SafetyNetDelegate;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecuredFragment;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecurityFragment;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.BiometricErrorCode;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import io.reactivex.Observer;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends BaseActivity implements SplashMvpView {
    /**
     * Request code given to the Play Services error dialog; onActivityResult matches it and reruns
     * the post-create set up.
     */
    private static final int PLAY_SERVICES_RESULT_KEY = 345;
    private static final Logger logger = LoggerFactory.getLogger(SplashActivity.class);
    /**
     * Bundle key under which onSaveInstanceState stores skipPostCreateSetUp and
     * updateSkipPostCreateSetUpValue reads it back.
     */
    private static final String SKIP_POST_CREATE_SET_UP_KEY = "skip-post-create-set-up-key";
    /**
     * Shared timer: onCreate records an interval and restarts this activity's timer, and onStop
     * stops both timers.
     */
    private static final Timer timer = Timer.getInstance();

    /**
     * These fields are filled by injectDependencies from the SplashActivityComponent, so they are
     * null until onCreate has run it.
     */
    @Inject SplashPresenter splashPresenter;
    @Inject SplashTrusonaficationDelegate splashTrusonaficationDelegate;
    @Inject UserUpdateRetryDelegate userUpdateRetryDelegate;
    @Inject LockScreenCredentials lockScreenCredentials;

    LottieAnimationView splashAnimation;
    RelativeLayout splashScreenFrame;
    TextView appVersionNumber;

    /**
     * True once this activity has started another for a result, or when the restored state says
     * so; onPostCreate then leaves out the set up.
     */
    private boolean skipPostCreateSetUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("@onCreate(Bundle)");

        // Injection comes before super.onCreate so splashPresenter and the delegates are already
        // set when the base class and later callbacks reach them.
        injectDependencies();

        super.onCreate(savedInstanceState);

        ZenteriaSplashSceneBinding binding = ZenteriaSplashSceneBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        splashScreenFrame = binding.splashScreenFrame;
        splashAnimation = binding.splashAnimationView;
        appVersionNumber = binding.appVersion;
        progressBar = binding.progressBar;

        // Temporary data is emptied each time the splash screen is created, so nothing cached by
        // an earlier run carries over.
        TemporaryData.getInstance().clear();

        timer.interval(ZenteriaApp.class, "splash-created");
        timer.restart(SplashActivity.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        logger.debug("onStop");
        timer.stop(SplashActivity.class);
        timer.stop(ZenteriaApp.class);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        logger.debug("@onPostCreate(Bundle)");
        super.onPostCreate(savedInstanceState);

        // Legacy TOTP keys are migrated before the network check, so the migration also runs when
        // the device is offline.
        splashPresenter.getLocalPreferences().migrateLegacyTotpKeys();

        appVersionNumber.setVisibility(View.GONE);
        splashAnimation.playAnimation();

        if (internetConnection.isNetworkAvailable()) {
            // On a fresh start the bundle is null and the flag keeps its current value, which is
            // false unless a screen was already started for a result.
            updateSkipPostCreateSetUpValue(savedInstanceState);

            if (skipPostCreateSetUp) {
                logger.debug("Skipping post create set up");
            } else {
                splashPresenter.executePostCreateSetUp();
            }
        } else {
            // With no network, only a registered device can continue, into the offline activity;
            // an unregistered one cannot register and is shown a finishing error.
            if (splashPresenter.isRegistered()) {
                getAppNavigation().goToOfflineActivity();
            } else {
                displayFinishingErrorDialog(ZenteriaDialog.NO_TITLE, R.string.unavailable_internet_connection_message);
            }
        }
    }

    @Override
    public BasePresenter<SplashMvpView> getPresenter() {
        return splashPresenter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        logger.debug("Processing event {}", event);

        // Only the SafetyNet connection failure is acted on; every other event is logged and
        // ignored.
        if (event.equals(Event.FAILED_SAFETYNET_CONNECTION)) {
            displayFinishingErrorDialog(R.string.we_are_sorry, R.string.failed_safetynet_connection);
        }
    }

    @Override
    public void loadDeviceSecurityFragment(int status) {
        // The fragment container is shown and the animation hidden so the fragment is not drawn
        // under the animation.
        splashScreenFrame.setVisibility(View.VISIBLE);
        splashAnimation.setVisibility(View.GONE);
        getAppNavigation().loadFragment(DeviceSecurityFragment.newInstance(status));
    }


    @Override
    public void loadDeviceSecuredFragment(int status) {
        getAppNavigation().loadFragment(DeviceSecuredFragment.newInstance(status));
    }

    @Override
    public void showInvalidAttestationDialog() {
        displayFinishingErrorDialog(R.string.sad_sorry, R.string.failed_attestation_label);
    }

    @Override
    public void showErrorAttestationDialog() {
        displayFinishingErrorDialog(R.string.we_are_sorry, R.string.failed_safetynet_connection);
    }

    @Override
    public void showInvalidKeyStateDialog() {
        // Dismissing this dialog resets the device registration and the local key pairs and secure
        // device state, then closes the activity.
        displayErrorDialog(R.string.we_are_sorry,
                R.string.invalid_key_state,
                dialogInterface -> {
                    TruRegistration.get().resetDevice();
                    resetCryptographicState();
                    dialogInterface.dismiss();
                    finish();
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the skip flag across recreation, so a screen started for a result does not cause
        // the set up to run again when this activity is rebuilt.
        outState.putBoolean(SKIP_POST_CREATE_SET_UP_KEY, skipPostCreateSetUp);
        super.onSaveInstanceState(outState);
    }

    /**
     * On Android the two-argument startActivityForResult goes through this three-argument form, so
     * both overloads set the flag.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Coming back from the started activity must not rerun the post-create set up
        skipPostCreateSetUp = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        logger.debug("onActivityResult");

        // Routing order: request code 1 is the lock-screen unlock, then codes recognised by
        // isTrusonaficationResult, then 345 from the Play Services dialog; anything else goes to
        // the superclass.
        if (isUnlockUpgradeScreenResult(requestCode)) {
            logger.debug("Handling settings unlock result");
            new LockScreenResultHandler(this).handleResult(requestCode, resultCode, data);
        } else if (isTrusonaficationResult(requestCode)) {
            logger.debug("Handling trusonafication result");
            splashTrusonaficationDelegate.handleTrusonaficationOutcome(requestCode, resultCode, data);
        } else if (isPlayServicesDialogResult(requestCode)) {
            // The set up is rerun whatever resultCode the Play Services dialog returned, so
            // availability is checked again by initializeSafetyNetService.
            splashPresenter.executePostCreateSetUp();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onSessionTokenRefreshed() {
        // The retry subscription is handed to addDisposable, which holds it with the activity's
        // other subscriptions.
        addDisposable(userUpdateRetryDelegate.retryUpdate());
    }

    @Override
    public void resetCryptographicState() {
        // The key pairs are reset before the secure device store is cleared.
        getKeyPairs().reset();
        getSecureDevice().clear();
    }

    @Override
    public void showDeviceNotSupportedDialog() {
        // Passes navigation to the home activity as the action taken after the dialog.
        showDeviceNotSupportedDialog(getAppNavigation()::goToHomeActivity);
    }

    @Override
    public boolean validateRootCallbackResult() {
        logger.debug("validateRootCallbackResult");

        // The root check's result is acted on here and also returned unchanged to the caller.
        boolean result = RootCheck.isRooted(this);

        // A rooted result logs the user out and shows a finishing error; a non-rooted result does
        // nothing here.
        validate(result);

        return result;
    }

    @Override
    public void loadWelcomeViewWithDefaultExtras() {
        logger.debug("loadWelcomeViewWithDefaultExtras");
        // The welcome view gets the extras of the intent that launched this activity, which may be
        // null.
        loadWelcomeView(getIntent().getExtras());
    }

    /**
     * Package-visible so tests can drive the rooted and non-rooted branches without a real root
     * check.
     */
    @VisibleForTesting
    void validate(boolean rooted) {
        logger.debug("validate");

        if (rooted) {
            // Credentials are logged out before the dialog is shown.
            CredentialsDelegate.get().logout(this);
            displayFinishingErrorDialog(ZenteriaDialog.NO_TITLE, R.string.rooted_device_error_label);
        }
    }

    @Override
    public void initializeSafetyNetService(Observer<String> attestationObserver, TruCredentials truCredentials) {
        logger.debug("initializeSafetyNetService(attestationObserver, truCredentials)");

        // ConnectionResult.SUCCESS means Play Services can be used; any other code is the error
        // that the dialog below explains.
        int isGooglePlayServicesAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (isGooglePlayServicesAvailable == ConnectionResult.SUCCESS) {
            SafetyNetDelegate.get().initializeService(this,
                    attestationObserver,
                    truCredentials);
        } else {
            // The error dialog is tagged with request code 345, so its outcome returns through
            // onActivityResult, which reruns the post-create set up.
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this,
                            isGooglePlayServicesAvailable,
                            PLAY_SERVICES_RESULT_KEY)
                    .show();
        }
    }

    @Override
    public void loadSplashView(int flags, boolean finish) {
        logger.debug("loadSplashView");
        getAppNavigation().gotoSplashActivity(flags, finish);
    }

    @Override
    public void exitEssentialToExecutiveFlow() {
        // Leaving this flow is the same as pressing back.
        onBackPressed();
    }

    @Override
    public int getFragmentContainerId() {
        // Fragments loaded through app navigation go into the splash screen frame from the layout.
        return R.id.splash_screen_frame;
    }

    @Override
    public void startExecutiveUpgrade() {
        // Request code 1 is the value isUnlockUpgradeScreenResult matches, so the lock-screen
        // result goes to LockScreenResultHandler.
        lockScreenCredentials.confirm(this, 1);
    }

    @Override
    public void onCredentialsConfirmed(int resultCode) {
        // Opens the executive upgrade interstitial and then clears the splash background so it
        // shows through.
        getAppNavigation().gotoExecutiveUpgradeInterstitialScreen(false);
        setTransparentBackground();
    }

    @Override
    public void onAlternativeLockScreenRequested(int requestCode) {
        lockScreenCredentials.confirmViaNativePrompt(this, requestCode);
    }

    @Override
    public void onLockScreenDismissed() {

    }

    /**
     * Hides the animation and gives the fragment frame a transparent background.
     */
    public void setTransparentBackground() {
        splashAnimation.setVisibility(View.GONE);
        splashScreenFrame.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    private void injectDependencies() {
        // SplashActivityModule and SecureDeviceModule take this activity; KeyPairsModule and
        // SecureParamsModule need no arguments.
        DaggerSplashActivityComponent.builder()
                .splashActivityModule(new SplashActivityModule(this))
                .keyPairsModule(new KeyPairsModule())
                .secureDeviceModule(new SecureDeviceModule(this))
                .secureParamsModule(new SecureParamsModule())
                .build()
                .inject(this);
    }


    /**
     * Only a restored bundle changes the flag, and a missing key reads as false.
     */
    private void updateSkipPostCreateSetUpValue(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            skipPostCreateSetUp = savedInstanceState.getBoolean(SKIP_POST_CREATE_SET_UP_KEY, false);
        }
    }

    @Override
    public void onUserUpdateError(Throwable e) {
        // A failed user update is only reported with a short toast.
        Toast.makeText(this, "Failed to update :( !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserUpdate(User user) {
        // Stores the updated user in the secure device store.
        getSecureDevice().setUser(user);
    }

    public void setLastTrusonaficationInfo(LastTrusonaficationInfo lastTrusonaficationInfo) {
        // Passes the info to the presenter.
        splashPresenter.setLastTrusonaficationInfo(lastTrusonaficationInfo);
    }

    @Override
    public void onSuccessfulAuth(int requestKey) {
        // A successful biometric check is handled like confirmed lock-screen credentials, with the
        // request key passed along as the result code.
        onCredentialsConfirmed(requestKey);
    }

    @Override
    public void onError(int requestCode, BiometricErrorCode errorCode, String errString) {
        // Any pending biometric authentication is cancelled before the error is handled.
        lockScreenCredentials.cancelBiometricAuthentication();

        // Timeouts, generic errors and too many attempts show the error text, an alternative
        // request opens the native prompt, and any other code does nothing.
        switch (errorCode) {
            case TIME_OUT:
            case GENERIC_ERROR: {
                Toast.makeText(this, errString, Toast.LENGTH_SHORT).show();
                break;
            }
            case ALTERNATIVE_METHOD_REQUESTED: {
                onAlternativeLockScreenRequested(requestCode);
                break;
            }
            case TOO_MANY_ATTEMPTS: {
                Toast.makeText(this, errString, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * True only for the Play Services dialog's request code, 345.
     */
    private boolean isPlayServicesDialogResult(int requestCode) {
        return requestCode == PLAY_SERVICES_RESULT_KEY;
    }

    /**
     * True only for request code 1, the one startExecutiveUpgrade passes.
     */
    private boolean isUnlockUpgradeScreenResult(int requestCode) {
        return requestCode == 1;
    }
}

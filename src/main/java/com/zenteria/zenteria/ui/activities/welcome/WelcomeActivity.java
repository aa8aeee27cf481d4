/*
 * Runs the welcome screen. onCreate binds the layout and three click handlers, creates a
 * WelcomePresenter registered as a lifecycle observer, and reads two flags from the launching
 * intent. Each onPostResume either forwards to registration or plays the welcome animation. The
 * choice depends on whether the presenter says the device can prompt for presence, whether
 * registration was started, and those two flags. onStop cancels a running animation. As the
 * WelcomeMvpView it also loads the secured fragment, resets key pairs and the secure device, and
 * shows an invalid key state dialog.
 */
package com.zenteria.zenteria.ui.activities.welcome;

import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.base.Optional;
import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.branch_io.BranchIODataParser;
import com.zenteria.zenteria.databinding.ActivityWelcomeBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceRegistrationStatus;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecuredFragment;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecurityFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomeActivity extends BaseActivity implements WelcomeMvpView {
    private static final Logger logger = LoggerFactory.getLogger(WelcomeActivity.class);


    LottieAnimationView welcomeAnimation;

    private WelcomePresenter welcomePresenter;

    /**
     * Read from the intent's boolean extra "returning", so it is false when that extra is absent;
     * when true, it stops onPostResume from sending a user who has started registration straight
     * back to it.
     */
    private boolean returningFromRegistration;
    /**
     * True when BranchIODataParser finds a magic registration id in the intent extras;
     * onPostResume then forwards those same extras to registration.
     */
    private boolean incomingMagicRegistration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityWelcomeBinding binding = ActivityWelcomeBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        welcomeAnimation = binding.welcomeAnimationView;

        binding.welcomeActivityGetStartedButton.setOnClickListener(v -> onGetStartedButtonTapped());
        binding.termsAndConditionsLink.setOnClickListener(v -> goToTermsAndConditionsActivity());
        binding.privacyPolicyLink.setOnClickListener(v -> goToPrivacyPolicyActivity());

        welcomePresenter = new WelcomePresenter(this, new LocalPreferences(this));

        // Registered as an observer so the presenter's lifecycle callbacks follow this activity,
        // including onDestroy, which drops its presence delegate.
        getLifecycle().addObserver(welcomePresenter);

        // Falls back to Bundle.EMPTY so the getBoolean and parser calls below never receive a null
        // bundle when the intent carries no extras.
        Bundle extras = Optional.fromNullable(getIntent().getExtras()).or(Bundle.EMPTY);

        setReturningFromRegistration(extras.getBoolean("returning"));

        incomingMagicRegistration = new BranchIODataParser().containsMagicRegistrationId(extras);
    }

    @Override
    public void onPostResume() {
        super.onPostResume();

        if (welcomePresenter.canPromptForPresence()) {
            logger.debug("Device can prompt for presence; proceed");

            // Started registration takes priority over a magic link: with hasStartedRegistration
            // true and returning false, registration opens with an empty bundle even if
            // incomingMagicRegistration is set. A magic link forwards the original extras only
            // when the user is returning or has not started.
            if (welcomePresenter.hasStartedRegistration() && !returningFromRegistration) {
                getAppNavigation().goToRegistrationActivity(Bundle.EMPTY);

            } else if (incomingMagicRegistration) {
                getAppNavigation().goToRegistrationActivity(getIntent().getExtras());

            }  else {
                welcomeAnimation.playAnimation();
            }

        } else {
            // When presence cannot be prompted, both flags are ignored and only the animation
            // plays.
            welcomeAnimation.playAnimation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (welcomeAnimation.isAnimating()) {
            welcomeAnimation.cancelAnimation();
        }
    }

    @Override
    public BasePresenter<WelcomeMvpView> getPresenter() {
        return welcomePresenter;
    }

    void onGetStartedButtonTapped() {
        if (welcomePresenter.canPromptForPresence()) {
            getAppNavigation().goToRegistrationActivity(Bundle.EMPTY);

        } else {
            // Devices that cannot prompt for presence get the device security fragment for an
            // unregistered device instead of registration.
            getAppNavigation().loadFragment(DeviceSecurityFragment.newInstance(DeviceRegistrationStatus.UNREGISTERED_DEVICE));
        }
    }

    @Override
    public void loadDeviceSecuredFragment(int requestCode) {
        getAppNavigation().loadFragment(DeviceSecuredFragment.newInstance(requestCode));
    }

    @Override
    public void resetCryptographicState() {
        getKeyPairs().reset();
        getSecureDevice().clear();
    }

    @Override
    public void showInvalidKeyStateDialog() {
        // In the dismiss handler, the device is reset through TruRegistration first and the local
        // key pairs and secure device are cleared next; the dialog is dismissed and the activity
        // finished last.
        displayErrorDialog(
                R.string.we_are_sorry,
                R.string.invalid_key_state,
                dialog -> {
                    TruRegistration.get().resetDevice();

                    resetCryptographicState();

                    dialog.dismiss();

                    finish();
                });
    }

    void goToPrivacyPolicyActivity() {
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SETUP_PRIVACY_POLICY_VIEWED);

        getAppNavigation().goToPrivacyPolicyActivity();
    }

    void goToTermsAndConditionsActivity() {
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SETUP_TERMS_AND_CONDITIONS_VIEWED);

        getAppNavigation().goToTermsAndConditionsActivity();
    }

    /**
     * Lets tests drive the onPostResume branches without building an intent with a "returning"
     * extra.
     */
    @VisibleForTesting
    void setReturningFromRegistration(boolean returningFromRegistration) {
        this.returningFromRegistration = returningFromRegistration;
    }

    @VisibleForTesting
    public void setIncomingMagicRegistration(boolean incomingMagicRegistration) {
        this.incomingMagicRegistration = incomingMagicRegistration;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.welcome_activity_fragment_container;
    }
}

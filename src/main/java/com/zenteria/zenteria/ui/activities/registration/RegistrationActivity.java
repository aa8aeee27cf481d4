/*
 * Hosts the registration screens and chooses which one to show. onCreate inflates the layout,
 * injects the presenter and delegates through the Dagger component, and records whether the launch
 * extras carry a magic registration id. onPostCreate then either starts magic registration or
 * restores the last screen seen, unless the saved state turns that off. On stop, the simple class
 * name of the visible fragment is saved through the presenter, and on the next start it is mapped
 * back to a screen. shouldDetermineScreenToLoad survives recreation through the saved instance
 * state.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Optional;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.trusonafication.LoginTrusonaficationDelegate;
import com.zenteria.zenteria.branch_io.BranchIODataParser;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.databinding.ActivityRegistrationBinding;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.annotations.RewardFragmentType;
import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecurityFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailNotReceivedFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailVerificationFragment;
import com.zenteria.zenteria.ui.fragments.registration.RegistrationEmailFragment;
import com.zenteria.zenteria.ui.fragments.reward.EssentialRewardFragment;
import com.zenteria.zenteria.ui.fragments.web_view.WebViewFragment;

import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegistrationActivity extends BaseActivity implements RegistrationMvpView {

    private static final Logger logger = LoggerFactory.getLogger(RegistrationActivity.class);

    /**
     * Bundle key under which shouldDetermineScreenToLoad is saved and restored.
     */
    private static final String SHOULD_DETERMINE_SCREEN_TO_LOAD_KEY = "should-determine-screen-to-load-key";

    /**
     * Starts true so that a fresh launch picks a screen. It becomes false once the reward screen
     * is dismissed, and is saved, so a recreation after that point skips screen selection.
     */
    private boolean shouldDetermineScreenToLoad = true;
    private boolean incomingMagicRegistration;

    @Inject RegistrationPresenter registrationPresenter;
    @Inject FragmentManager fragmentManager;
    @Inject RequiredPresenceDelegate requiredPresenceDelegate;
    @Inject LoginTrusonaficationDelegate loginTrusonaficationDelegate;
    @Inject MagicRegistrationDelegate magicRegistrationDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistrationBinding binding = ActivityRegistrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        progressBar = binding.progressBar;

        // Injection has to finish here, in onCreate, because onPostCreate and the lifecycle
        // methods use the injected fields.
        DaggerRegistrationActivityComponent.builder()
                .keyPairsModule(new KeyPairsModule())
                .localPreferencesModule(new LocalPreferencesModule())
                .registrationActivityModule(new RegistrationActivityModule(this))
                .secureDeviceModule(new SecureDeviceModule(this))
                .secureParamsModule(new SecureParamsModule())
                .build()
                .inject(this);

        // getExtras may be null; Bundle.EMPTY is used in that case so the parser always receives a
        // bundle.
        Bundle initialBundle = Optional.fromNullable(getIntent().getExtras()).or(Bundle.EMPTY);
        incomingMagicRegistration = new BranchIODataParser().containsMagicRegistrationId(initialBundle);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On a fresh start savedInstanceState is null, so the flag keeps its value of true.
        updateShouldDetermineScreenToLoad(savedInstanceState);
        if (shouldDetermineScreenToLoad) {
            if (incomingMagicRegistration) {
                magicRegistrationDelegate.startMagicRegistration(this);
            } else {
                determineScreenToLoad();
            }
        }
    }

    @Override
    protected void onPostResume() {
        // Any exception from super.onPostResume is caught and dropped. The presence check in
        // finally runs whether or not it threw.
        try {
            super.onPostResume();
        } catch (Exception ignored) {

        } finally {
            if (!requiredPresenceDelegate.canPromptForPresence()) {
                getAppNavigation().gotoSplashActivity();
            } else {
                logger.debug("Device can prompt for presence; proceed");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Fragment visibleFragment = fragmentManager.findFragmentById(getFragmentContainerId());
        // When nothing is visible, or the device security screen is showing, nothing is stored, so
        // the previously saved name is kept.
        if (shouldStoreFragmentName(visibleFragment)) {
            registrationPresenter.setLastSeenFragment(visibleFragment.getClass().getSimpleName());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // The flag is written before super saves the rest of the state.
        savedInstanceState.putBoolean(SHOULD_DETERMINE_SCREEN_TO_LOAD_KEY, shouldDetermineScreenToLoad);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Fragment visibleFragment = fragmentManager.findFragmentById(getFragmentContainerId());
        // With no fragment or a web view showing, back behaves as usual. From any other screen it
        // opens the welcome activity with returning set to true.
        if ((visibleFragment == null) || (visibleFragment instanceof WebViewFragment)) {
            super.onBackPressed();
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("returning", true);
            getAppNavigation().goToWelcomeActivity(bundle);
        }
    }

    @Override
    public BasePresenter<RegistrationMvpView> getPresenter() {
        return registrationPresenter;
    }

    @Override
    public void onEmailNotYetReceived() {
        getAppNavigation().goToEmailNotReceivedScreen(registrationPresenter.getEmailAddress());
    }

    @Override
    public void onRewardScreenDismissed() {
        // The order matters. Progress is shown, the fragment is removed, and the flag is cleared
        // so that a recreation skips screen selection; only then is registration finalized.
        showProgressBar();
        removeLastSeenFragment();
        shouldDetermineScreenToLoad = false;
        registrationPresenter.finalizeRegistration();
    }

    @Override
    public void loadEmailVerificationView(String emailAddress) {
        getAppNavigation().gotoEmailVerificationScreen(emailAddress);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginTrusonaficationDelegate.handleTrusonaficationOutcome(requestCode, resultCode, data);
    }

    private boolean shouldStoreFragmentName(@Nullable Fragment visibleFragment) {
        return (visibleFragment != null) && !(visibleFragment instanceof DeviceSecurityFragment);
    }

    @VisibleForTesting
    void determineScreenToLoad() {
        // Registration is marked as started before the last screen is restored.
        registrationPresenter.setStartedRegistration();
        determineScreenToRestore(registrationPresenter.getLastSeenFragment());
    }

    void determineScreenToRestore(String lastVisible) {
        logger.debug("@determineScreenToRestore(String) => {}", lastVisible);

        String emailAddress = registrationPresenter.getEmailAddress();
        logger.trace("email address from preferences => {}", emailAddress);

        // Maps the stored name to a screen. For example, null opens the email screen,
        // "EmailVerificationFragment" opens verification, and any unknown name falls back to the
        // email screen.
        if (lastVisible == null) {
            logger.debug("=> gotoRegistrationEmailScreen");
            getAppNavigation().gotoRegistrationEmailScreen(RegistrationEmailFragment.newInstance(emailAddress));

        } else if (lastVisible.equals(RegistrationEmailFragment.class.getSimpleName())) {
            logger.debug("=> gotoRegistrationEmailScreen");
            getAppNavigation().gotoRegistrationEmailScreen(RegistrationEmailFragment.newInstance(emailAddress));

        } else if (lastVisible.equals(EmailVerificationFragment.class.getSimpleName())) {
            logger.debug("=> gotoEmailVerificationScreen");
            getAppNavigation().gotoEmailVerificationScreen(emailAddress);

        } else if (lastVisible.equals(EmailNotReceivedFragment.class.getSimpleName())) {
            logger.debug("=> goToEmailNotReceivedScreen");
            getAppNavigation().goToEmailNotReceivedScreen(emailAddress);

        } else if (lastVisible.equals(WebViewFragment.class.getSimpleName())) {
            // A stored WebViewFragment name also returns the user to the email-not-received
            // screen.
            logger.debug("=> goToEmailNotReceivedScreen");
            getAppNavigation().goToEmailNotReceivedScreen(emailAddress);

        } else if (lastVisible.equals(EssentialRewardFragment.class.getSimpleName())) {
            logger.debug("=> goToRegistrationCompletedScreen");
            loadRewardingMomentView();
        } else {
            logger.debug("Something went wrong! Going back to the initial screen");
            getAppNavigation().gotoRegistrationEmailScreen(RegistrationEmailFragment.newInstance(emailAddress));
        }
    }

    public void removeLastSeenFragment() {
        logger.debug("@removeLastSeenFragment");

        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragmentList = fm.getFragments();

        // Only the first fragment in the list is removed. commitNow applies the removal at once,
        // before onRewardScreenDismissed goes on to finalizeRegistration.
        if (fragmentList.size() > 0) {
            logger.debug("Removing fragment");
            FragmentTransaction ft = fm.beginTransaction()
                    .remove(fragmentList.get(0));
            ft.commitNow();
        }
    }

    @Override
    public void loadSplashView() {
        getAppNavigation().gotoSplashActivity();
    }

    @Override
    public void loadRewardingMomentView() {
        getAppNavigation().gotoRewardingMomentScreen(RewardFragmentType.ES_REWARD);
    }

    @Override
    public void loadFragment(BaseFragment fragment) {
        getAppNavigation().loadFragment(fragment);
    }

    private void updateShouldDetermineScreenToLoad(@Nullable Bundle savedInstanceState) {
        // The flag is updated only when there is saved state; if the key is missing, it defaults
        // to true.
        if (savedInstanceState != null) {
            shouldDetermineScreenToLoad = savedInstanceState.getBoolean(SHOULD_DETERMINE_SCREEN_TO_LOAD_KEY, true);
        }
    }

    @Override
    public void gotoRegistrationEmailScreen() {
        getAppNavigation().gotoRegistrationEmailScreen(RegistrationEmailFragment.newInstance(registrationPresenter.getEmailAddress()));
    }

    @Override
    public void goToEmailHelpScreen() {
        getAppNavigation().goToEmailHelpScreen();
    }

    @VisibleForTesting
    public void setIncomingMagicRegistration(boolean incomingMagicRegistration) {
        // Overrides the value found in onCreate; it affects the flow only if called before
        // onPostCreate.
        this.incomingMagicRegistration = incomingMagicRegistration;
    }

    @Override
    public int getFragmentContainerId() {
        // The container that onStop and onBackPressed search for the visible fragment.
        return R.id.fragment_container;
    }
}

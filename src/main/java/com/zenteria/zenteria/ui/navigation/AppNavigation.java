/*
 * Gives screens one object to move between destinations of the hosting BaseActivity. Fragment
 * screens go through FragmentNavigation, which either replaces the container content or also
 * pushes the change onto the back stack so Back returns to the previous fragment. Whole-activity
 * screens go through ActivityNavigation, and most of them finish the caller. Methods ending in
 * InSettings show no fragment themselves. They put a SettingsScreen value under
 * "settings_screen_key" in a new Bundle, plus an argument when one is needed, and start
 * SettingsActivity for a result. Both helpers hold the activity weakly, so this object does not
 * keep it alive.
 */
package com.zenteria.zenteria.ui.navigation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.common.base.Optional;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.EmailFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradeInterstitialFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.DLScannerContainerFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.WhyIdentityDocumentFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.report_issue.ReportIssueFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafy_me.TrusonafyMeFragment;
import com.zenteria.zenteria.ui.activities.offline.OfflineActivity;
import com.zenteria.zenteria.ui.activities.privacy_policy.PrivacyPolicyActivity;
import com.zenteria.zenteria.ui.activities.registration.RegistrationActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsScreen;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.terms_and_conditions.TermsAndConditionsActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;
import com.zenteria.zenteria.ui.annotations.RewardFragmentType;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailNotReceivedFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailVerificationFragment;
import com.zenteria.zenteria.ui.fragments.registration.RegistrationEmailFragment;
import com.zenteria.zenteria.ui.fragments.reward.RewardFragment;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppNavigation {
    private static final Logger logger = LoggerFactory.getLogger(AppNavigation.class);

    /**
     * Both helpers are built from the same activity in the constructor and are never replaced.
     */
    private FragmentNavigation fragmentNavigation;
    private ActivityNavigation activityNavigation;

    /**
     * A null activity fails in the helpers' Validate.notNull, which throws NullPointerException
     * before either helper is usable.
     */
    public AppNavigation(@NonNull BaseActivity activity) {
        this.fragmentNavigation = new FragmentNavigation(activity);
        this.activityNavigation = new ActivityNavigation(activity);
    }

    /**
     * Replaces the container content without a back-stack entry, so Back does not bring back the
     * replaced fragment.
     */
    public void loadFragment(@NonNull BaseFragment fragment) {
        fragmentNavigation.loadFragment(Validate.notNull(fragment));
    }

    /**
     * Accepts any Fragment, not only a BaseFragment, and records the entry under the fragment's
     * class name.
     */
    public void loadFragmentToBackStack(@NonNull Fragment fragment) {
        logger.debug("@loadFragmentToBackStack(BaseFragment)");
        fragmentNavigation.loadFragmentToBackStack(Validate.notNull(fragment));
    }

    /********************************************** GLOBAL INTENTS *************************************************/
    public void goToDriverLicenseScannerScreen() {
        logger.debug("@goToDriverLicenseScannerScreen()");
        // Replaces the current fragment, so the scanner gets no back-stack entry.
        fragmentNavigation.loadFragment(DLScannerContainerFragment.newInstance());
    }

    public void goToExecutiveUpgradeSuccessScreen() {
        logger.debug("@goToExecutiveUpgradeSuccessScreen()");
        // Uses the same reward screen as gotoRewardingMomentScreen(), with reward type fixed at
        // EX_REWARD.
        fragmentNavigation.loadFragment(RewardFragment.newInstance(RewardFragmentType.EX_REWARD));
    }

    public void gotoEmailVerificationScreen(String email) {
        logger.debug("@gotoEmailVerificationScreen()");
        // The email string goes to the fragment unchecked, and null is not rejected here.
        fragmentNavigation.loadFragment(EmailVerificationFragment.newInstance(email));
    }

    public void goToEmailNotReceivedScreen(String email) {
        logger.debug("@goToEmailNotReceivedScreen()");
        fragmentNavigation.loadFragment(EmailNotReceivedFragment.newInstance(email));
    }

    public void gotoRewardingMomentScreen(int rewardType) {
        logger.debug("@gotoRewardingMomentScreen()");
        // rewardType is forwarded unchanged to RewardFragment.newInstance().
        fragmentNavigation.loadFragment(RewardFragment.newInstance(rewardType));
    }

    public void gotoRegistrationEmailScreen(@NonNull RegistrationEmailFragment fragment) {
        logger.debug("@gotoRegistrationEmailScreen()");
        // The caller builds the fragment and its arguments; this only rejects null and replaces
        // the container.
        fragmentNavigation.loadFragment(Validate.notNull(fragment));
    }

    public void goToPrivacyPolicyWebView() {
        logger.debug("@goToPrivacyPolicyWebView()");
        // The string resource is resolved against the activity and opened in a WebViewFragment
        // that replaces the current screen.
        fragmentNavigation.loadWebViewFragment(R.string.privacy_policy_url);
    }

    public void goToTermsAndConditionsWebView() {
        logger.debug("@goToTermsAndConditionsWebView()");
        fragmentNavigation.loadWebViewFragment(R.string.terms_and_conditions_url);
    }

    public void goToEmailHelpScreen() {
        logger.debug("@goToEmailHelpScreen()");
        // Unlike the privacy and terms pages, this help page is pushed onto the back stack so Back
        // returns to the email screen.
        fragmentNavigation.loadWebViewFragmentToBackStack(R.string.email_validation_help_url);
    }

    public void gotoEmailFragment(@Nullable UserEmail email) {
        logger.debug("@gotoEmailFragment(UserEmail)");
        // A null email is passed through as is, and the fragment is pushed onto the back stack.
        fragmentNavigation.loadFragmentToBackStack(EmailFragment.newInstance(email));
    }

    /********************************************** HOME INTENTS *************************************************/

    public void gotoTrusonafyMeInSettings() {
        logger.debug("@gotoTrusonafyMeInSettings()");
        // Each InSettings method builds a fresh Bundle, so no screen key from an earlier call can
        // remain.
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.TEST_ZENTERIA);
        goToSettingsActivity(extra);
    }

    public void gotoReportAnIssueInSettings() {
        logger.debug("@gotoReportAnIssueInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.REPORT_AN_ISSUE);
        goToSettingsActivity(extra);
    }

    public void gotoTrusonafyMeScreen() {
        logger.debug("@gotoTrusonafyMeScreen()");
        fragmentNavigation.loadFragment(TrusonafyMeFragment.newInstance());
    }

    public void gotoReportAnIssueScreen() {
        logger.debug("@gotoReportAnIssueScreen()");
        fragmentNavigation.loadFragment(ReportIssueFragment.newInstance());
    }

    public void goToAccountDeletionInSettings() {
        logger.debug("@goToAccountDeletionInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.ACCOUNT_DELETION);
        goToSettingsActivity(extra);
    }

    public void goToAccountDeletionScreen() {
        logger.debug("@goToAccountDeletionScreen()");
        fragmentNavigation.loadFragment(AccountDeletionFragment.newInstance());
    }

    public void gotoExecutiveUpgradeInterstitialInSettings() {
        logger.debug("@gotoExecutiveUpgradeInterstitialInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.EX_UPGRADE);
        goToSettingsActivity(extra);
    }

    public void gotoExecutiveUpgradeInterstitialScreen(boolean addToBackStack) {
        logger.debug("@gotoExecutiveUpgradeInterstitialScreen()");
        // The caller decides whether Back should return to the current fragment (true) or leave it
        // replaced (false).
        if (addToBackStack) {
            fragmentNavigation.loadFragmentToBackStack(ExecutiveUpgradeInterstitialFragment.newInstance());
        } else {
            fragmentNavigation.loadFragment(ExecutiveUpgradeInterstitialFragment.newInstance());
        }
    }

    public void gotoExecutiveUpgradePrimingInSettings(Trusonafication trusonafication) {
        logger.debug("@gotoExecutiveUpgradePrimingInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.ES_TO_EX);
        // The Trusonafication crosses into SettingsActivity as a JSON string rather than as an
        // object. A null argument fails here at toJson().
        extra.putString("trusonafication_key", trusonafication.toJson());
        goToSettingsActivity(extra);
    }

    /**
     * Takes the relying party of the request that needs the upgrade, for example that of the
     * Trusonafication which gotoExecutiveUpgradePrimingInSettings() stored.
     */
    public void gotoExecutiveUpgradePrimingScreen(String relyingParty) {
        logger.debug("@gotoExecutiveUpgradePrimingScreen()");
        fragmentNavigation.loadFragment(ExecutiveUpgradePrimingFragment.newInstance(relyingParty));
    }

    public void gotoMyEmailsScreenInSettings() {
        logger.debug("@gotoMyEmailsScreenInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.EMAILS);
        goToSettingsActivity(extra);
    }

    public void gotoMyEmailsScreen() {
        logger.debug("@gotoMyEmailsScreen()");
        fragmentNavigation.loadFragment(MyEmailsFragment.newInstance());
    }

    public void gotoWhyIdentityDocumentScreen() {
        logger.debug("@gotoWhyIdentityDocumentScreen()");
        fragmentNavigation.loadFragmentToBackStack(WhyIdentityDocumentFragment.newInstance());
    }

    public void goToCodeDeletionInSettings(CodeKey key) {
        logger.debug("@goToCodeDeletionInSettings()");
        Bundle extra = new Bundle();
        extra.putSerializable("settings_screen_key", SettingsScreen.CODE_DELETION);
        // The key is stored under "CODE_KEY" next to the screen key; putSerializable needs CodeKey
        // to be Serializable.
        extra.putSerializable("CODE_KEY", key);
        goToSettingsActivity(extra);
    }

    public void goToCodeDeletionScreen(CodeKey key, boolean addToBackStack) {
        // Same choice as the interstitial screen: a back-stack entry only when addToBackStack is
        // true.
        if (addToBackStack) {
            fragmentNavigation.loadFragmentToBackStack(CodeDeletionFragment.newInstance(key));
        } else {
            fragmentNavigation.loadFragment(CodeDeletionFragment.newInstance(key));
        }
    }

    /********************************************** STARTING INTENTS *************************************************/
    public void goToRegistrationActivity(@NonNull Bundle bundle) {
        logger.debug("@goToRegistrationActivity()");
        // Uses the controller's default flags and finishes the current activity, so it does not
        // stay below registration.
        activityNavigation.gotoActivity(RegistrationActivity.class, bundle, true);
    }

    public void goToHomeActivity() {
        logger.debug("@goToHomeActivity()");
        // Sends no extras, uses DEFAULT_FLAGS and finishes the current activity.
        activityNavigation.gotoActivity(HomeActivity.class, true);
    }

    public void gotoSplashActivity(int flags, boolean finish) {
        // Both the flags and whether the caller finishes are left to the caller; no extras are
        // sent.
        activityNavigation.gotoActivity(SplashActivity.class, Bundle.EMPTY, flags, finish);
    }

    public void gotoSplashActivity() {
        // Always finishes the current activity.
        activityNavigation.gotoActivity(SplashActivity.class, Bundle.EMPTY, ActivityNavigation.DEFAULT_FLAGS, true);
    }

    public void goToPrivacyPolicyActivity() {
        logger.debug("@goToPrivacyPolicyScreen()");
        // The current activity is not finished and stays in place behind the policy screen.
        activityNavigation.gotoActivity(PrivacyPolicyActivity.class, Bundle.EMPTY, false);
    }

    public void goToTermsAndConditionsActivity() {
        logger.debug("@goToTermsAndConditionsActivity()");
        activityNavigation.gotoActivity(TermsAndConditionsActivity.class, Bundle.EMPTY, false);
    }

    public void goToWelcomeActivity(@Nullable Bundle bundle) {
        // A null bundle is swapped for Bundle.EMPTY through Guava's Optional, so the controller
        // always gets a non-null Bundle here.
        activityNavigation.gotoActivity(WelcomeActivity.class, Optional.fromNullable(bundle).or(Bundle.EMPTY), true);
    }

    public void goToOfflineActivity() {
        logger.debug("@goToOfflineActivity()");
        // Finishes the current activity after starting the offline screen.
        activityNavigation.gotoActivity(OfflineActivity.class, Bundle.EMPTY, true);
    }

    public void goToSettingsActivity(Bundle bundle) {
        logger.debug("@goToSettingsActivity(bundle)");
        // Started for result with SETTINGS_ACTIVITY_REQUEST_CODE. The caller is not finished, so it
        // can receive that result.
        activityNavigation.startActivityForResult(SettingsActivity.class, bundle, false, SettingsActivity.SETTINGS_ACTIVITY_REQUEST_CODE);
    }
}

/*
 * Hosts one settings screen chosen by the launching intent's extras, and reports outcomes to the
 * caller through one shared result intent. onCreate restores saved flags, injects dependencies
 * through the Dagger component, checks that the extras carry the screen and any data it needs,
 * then navigates to that screen. The finishDuringOnStop flag links the lifecycle methods: a normal
 * stop tears down the task, while launching for a result or finishing with a result suspends that
 * for one stop. Lock screen and biometric callbacks gate the executive upgrade, and a token
 * refresh resumes whichever flow the current fragment belongs to.
 */
package com.zenteria.zenteria.ui.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.trusonafication.SettingsTrusonaficationDelegate;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.databinding.ActivitySettingsBinding;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.delagates.DeviceLifecycleObserver;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.DLScannerContainerFragment;
import com.zenteria.zenteria.ui.activities.settings.utils.SettingsPoller;
import com.zenteria.zenteria.ui.activities.settings.utils.SettingsScreenParser;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.fragments.reward.ExecutiveRewardFragment;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.BiometricErrorCode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.inject.Inject;

public class SettingsActivity extends BaseActivity implements SettingsMvpView {

    private static final Logger logger = LoggerFactory.getLogger(SettingsActivity.class);

    public static final int SETTINGS_ACTIVITY_REQUEST_CODE = 300;
    public static final String SETTINGS_SCREEN_KEY = "settings_screen_key";
    /**
     * Result extra key; exitEssentialToExecutiveFlow stores SettingsScreen.ES_TO_EX under it so
     * the caller can tell which flow was left.
     */
    public static final String RETURNING_FROM_KEY = "returning-from-key";

    /**
     * Keys for the two values written in onSaveInstanceState and read back by restoreValues.
     */
    private static final String LAST_SEEN_FRAGMENT_NAME_KEY = "last-seen-fragment-name-key";
    private static final String SKIP_POLLING_KEY = "skip-polling-key";

    /**
     * Set from the extras and required to be non-null by validatePreConditions; it selects the
     * branch in determineScreenToLoad.
     */
    private SettingsScreen requestedScreen;
    /**
     * Required only for ES_TO_EX, where its relying party is passed to the priming screen; stays
     * null when the extras hold none.
     */
    private Trusonafication trusonafication;
    /**
     * Required only for CODE_DELETION; read from the "CODE_KEY" extra, the same key
     * reportCodeKeyRemoved writes back.
     */
    private CodeKey codeKey;
    /**
     * Created in onCreate and reused, so every extra put by the exit and report methods ends up in
     * the single result passed to setResult.
     */
    private Intent resultData;

    /**
     * When true, the next onStop calls finishAffinity; it is cleared before launching for a result
     * or finishing with a result, and re-armed in onActivityResult and in onStop's else branch, so
     * each clear covers only one stop.
     */
    private boolean finishDuringOnStop = true;
    /**
     * Becomes true when an activity is launched from the account deletion screen and is never
     * reset here; it survives recreation through saved state.
     */
    private boolean skipPolling = false;
    /**
     * Class name of the fragment in the container at the last startActivityForResult, or "" when
     * the container was empty.
     */
    private String lastSeenFragmentName;

    @Inject SettingsPresenter settingsPresenter;
    @Inject LockScreenCredentials lockScreenCredentials;
    @Inject DeviceLifecycleObserver deviceLifecycleObserver;
    @Inject LockScreenResultHandler lockScreenResultHandler;
    @Inject UserUpdateRetryDelegate userUpdateRetryDelegate;
    @Inject SettingsPoller settingsPoller;
    @Inject SettingsTrusonaficationDelegate settingsTrusonaficationDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before injection: providesSettingsPoller reads isSkipPolling while the graph is
        // built, so restoring later would attach the poller to the lifecycle even after leaving
        // account deletion.
        restoreValues(savedInstanceState);

        // Fills every @Inject field; several providers also register lifecycle observers on this
        // activity as a side effect.
        DaggerSettingsActivityComponent.builder()
            .settingsActivityModule(new SettingsActivityModule(this))
            .keyPairsModule(new KeyPairsModule())
            .secureDeviceModule(new SecureDeviceModule(this))
            .secureParamsModule(new SecureParamsModule())
            .build()
            .inject(this);

        // Injection runs first, so fields such as the settingsPresenter returned by getPresenter
        // are already set when the base onCreate runs.
        super.onCreate(savedInstanceState);

        ActivitySettingsBinding binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        progressBar = binding.progressBar;
        // A fresh result intent for each creation; nothing is returned unless a report or exit
        // method calls setResult.
        resultData = new Intent();
        // getExtras can be null; then requestedScreen stays null and the next call throws.
        extractFieldsFromBundle(getIntent().getExtras());
        // Must precede determineScreenToLoad, whose switch would throw on a null screen and whose
        // ES_TO_EX branch dereferences trusonafication.
        validatePreConditions();
        determineScreenToLoad(requestedScreen);
    }

    @Override
    protected void onStop() {
        super.onStop();

        logger.debug("onStop finishDuringOnStop -> {}", finishDuringOnStop);

        // Example: the user presses Home, the flag is true and the activity is not finishing, so
        // the skip-prompt flag is reset and finishAffinity closes this activity and those below it
        // in the task that share its affinity.
        if (finishDuringOnStop && !isFinishing()) {
            // Clearing it makes the next startExecutiveUpgrade ask for lock screen credentials
            // again.
            TemporaryData.getInstance().setSkipSettingsPrompt(false);
            finishAffinity();
        } else {
            // Re-arms the flag after a stop it was cleared for, so only one stop is skipped.
            finishDuringOnStop = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both values are read back in restoreValues before injection on recreation.
        outState.putString(LAST_SEEN_FRAGMENT_NAME_KEY, lastSeenFragmentName);
        outState.putBoolean(SKIP_POLLING_KEY, skipPolling);
        super.onSaveInstanceState(outState);
    }

    @VisibleForTesting
    void restoreValues(Bundle savedInstanceState) {
        updateLastSeenFragmentName(savedInstanceState);
        updateSkipPollingValue(savedInstanceState);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // The launched activity stops this one; clearing the flag keeps that stop from finishing
        // the task, and onActivityResult re-arms it.
        finishDuringOnStop = false;

        // Always leaves a non-null name ("" for an empty container), so the equals call below
        // cannot throw.
        updateLastSeenFragmentName();

        // Polling stays off after leaving the account deletion screen
        if (lastSeenFragmentName.equals(AccountDeletionFragment.class.getName())) {
            // Saved in onSaveInstanceState, so if the activity is recreated while the other
            // activity is shown, the poller is built without a lifecycle observer.
            skipPolling = true;
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Re-arms finishing on stop now that control is back from the launched activity.
        finishDuringOnStop = true;

        // Request code 1 is the one startExecutiveUpgrade passes to the lock screen confirmation.
        if (isUnlockUpgradeScreenResult(requestCode)) {
            logger.debug("Handling settings unlock result");
            lockScreenResultHandler.handleResult(requestCode, resultCode, data);
        } else if (requestCode == TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE) {
            settingsTrusonaficationDelegate.handleTrusonaficationOutcome(requestCode, resultCode, data);
        } else {
            // Any other request code is left to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public BasePresenter<?> getPresenter() {
        return this.settingsPresenter;
    }

    @VisibleForTesting
    void extractFieldsFromBundle(@Nullable Bundle bundle) {
        if (bundle != null) {
            this.requestedScreen = SettingsScreenParser.getFromBundle(bundle);
            try {
                this.trusonafication = TrusonaficationParser.getFromBundle(bundle);
            } catch (IllegalArgumentException e) {
                logger.debug("No trusonafication found");
            }
            this.codeKey = (CodeKey) bundle.getSerializable("CODE_KEY");
        }
    }

    @VisibleForTesting
    void determineScreenToLoad(SettingsScreen requestedScreen) {
        switch (requestedScreen) {
            case ACCOUNT_DELETION:
                getAppNavigation().goToAccountDeletionScreen();
                break;
            case EMAILS:
                getAppNavigation().gotoMyEmailsScreen();
                break;
            case ES_TO_EX:
                getAppNavigation().gotoExecutiveUpgradePrimingScreen(trusonafication.getRelyingParty());
                break;
            case EX_UPGRADE:
                getAppNavigation().gotoExecutiveUpgradeInterstitialScreen(false);
                break;
            case CODE_DELETION:
                getAppNavigation().goToCodeDeletionScreen(this.codeKey, false);
                break;
            case TEST_ZENTERIA:
                getAppNavigation().gotoTrusonafyMeScreen();
                break;
            case REPORT_AN_ISSUE:
                getAppNavigation().gotoReportAnIssueScreen();
                break;
            default:
                break;
        }
    }

    @VisibleForTesting
    void validatePreConditions() {
        if (this.requestedScreen == null) {
            throw new RuntimeException("Must provide a SETTINGS_SCREEN_KEY value");
        }
        validateEsToEXPreConditions();
        validateCodeDeletionPreConditions();
    }

    private void validateEsToEXPreConditions() {
        if (requestedScreen == SettingsScreen.ES_TO_EX) {
            boolean missingTrusonafication = (this.trusonafication == null);
            if (missingTrusonafication) {
                throw new RuntimeException("The ES to EX screen requires a Trusonafication");
            }
        }
    }

    private void validateCodeDeletionPreConditions() {
        if (requestedScreen == SettingsScreen.CODE_DELETION) {
            boolean missingCodeKey = (this.codeKey == null);
            if (missingCodeKey) {
                throw new RuntimeException("The CODE DELETION screen requires a code key");
            }
        }
    }

    @Override
    public void exitEssentialToExecutiveFlow() {
        finishDuringOnStop = false;
        resultData.putExtra(RETURNING_FROM_KEY, SettingsScreen.ES_TO_EX);
        setResult(Activity.RESULT_OK, resultData);
        finish();
    }

    @Override
    public void startExecutiveUpgrade() {
        // The flag is set by onCredentialsConfirmed and cleared by onStop's finishAffinity path,
        // so credentials are asked for once per session; otherwise confirmation starts with
        // request code 1, whose outcome arrives through onActivityResult or the biometric
        // callbacks.
        if (TemporaryData.getInstance().skipSettingsPrompt()) {
            getAppNavigation().gotoExecutiveUpgradeInterstitialScreen(false);
        } else {
            lockScreenCredentials.confirm(this, 1);
        }
    }

    @Override
    public CodeDelegate getCodeCallback() {
        return settingsPresenter.getCodeDelegate();
    }

    @Override
    public void goToNewCodeScreen() {
        finish();
    }

    @Override
    public void goToCodeDeletionScreen(CodeKey codeKey) {
        finish();
    }

    @Override
    public void returnToCodeList() {
        super.onBackPressed();
    }

    @Override
    public void reportTrusonaficationReceived(Trusonafication trusonafication) {
        resultData.putExtra("trusonafication_key", trusonafication.toJson());
        setResult(Activity.RESULT_OK, resultData);
        finishDuringOnStop = false;
        finish();
    }

    public void reportCodeKeyRemoved(CodeKey toDelete) {
        // Uses the same "CODE_KEY" extra name that extractFieldsFromBundle reads.
        resultData.putExtra("CODE_KEY", toDelete);
        setResult(Activity.RESULT_OK, resultData);
        finishDuringOnStop = false;
        finish();
    }

    public void resumePolling() {
        settingsPoller.startPolling();
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.settings_screen_frame;
    }

    /**
     * Chooses how to resume by the fragment now in the container; a null fragment fails every
     * instanceof and takes the last branch.
     */
    public void onSessionTokenRefreshed() {
        logger.debug("@onSessionTokenRefreshed");
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (resumeEmailsFlow(currentFragment)) {
            ((MyEmailsFragment) currentFragment).fetchEmails(getTruCredentials());
            settingsPoller.startPolling();
        } else if (resumeAccountDeletionFlow(currentFragment)) {
            ((AccountDeletionFragment) currentFragment).submitDeletionRequest(getSecureParams());
        } else if (resumeUserUpgradeFlow(currentFragment)) {
            userUpdateRetryDelegate.retryUpdate();
            settingsPoller.startPolling();
        } else {
            logger.debug("Unsupported token refresh flow");
            settingsPoller.startPolling();
        }
    }

    private boolean resumeEmailsFlow(Fragment currentFragment) {
        return currentFragment instanceof MyEmailsFragment;
    }

    private boolean resumeAccountDeletionFlow(Fragment currentFragment) {
        return currentFragment instanceof AccountDeletionFragment;
    }

    /**
     * Both the executive reward and document scanner screens resume by retrying the user update.
     */
    private boolean resumeUserUpgradeFlow(Fragment currentFragment) {
        return currentFragment instanceof ExecutiveRewardFragment ||
                currentFragment instanceof DLScannerContainerFragment;
    }

    @Override
    public void onUserUpdate(User user) {
        getSecureDevice().setUser(user);
    }

    @Override
    public void onCredentialsConfirmed(int requestCode) {
        // Marks credentials as confirmed so later calls to startExecutiveUpgrade skip the prompt
        // until onStop clears the flag.
        TemporaryData.getInstance().setSkipSettingsPrompt(true);
        getAppNavigation().gotoExecutiveUpgradeInterstitialScreen(false);
    }

    @Override
    public void onAlternativeLockScreenRequested(int requestCode) {
        lockScreenCredentials.confirmViaNativePrompt(this, requestCode);
    }

    @Override
    public void onLockScreenDismissed() {
        // Dismissing the lock screen leaves the upgrade flow with the same RESULT_OK outcome as
        // cancelling it.
        exitEssentialToExecutiveFlow();
    }

    @Override
    public void prepareForAccountDeletion() {
        logger.debug("@prepareForAccountDeletion()");
        // Device polling is paused for the deletion request; failure restarts it, success moves on
        // to the splash screen.
        deviceLifecycleObserver.stopPolling();
    }

    @Override
    public void onAccountDeleted() {
        logger.debug("@onAccountDeleted()");
        getAppNavigation().gotoSplashActivity();
    }

    @Override
    public void onAccountDeletionFailure() {
        logger.debug("@onAccountDeletionFailure()");
        hideProgressBar();
        displayGenericErrorDialog();
        deviceLifecycleObserver.startPolling();
    }

    @Override
    public void onUserUpdateError(Throwable throwable) {
        // no-op
    }

    private void updateLastSeenFragmentName(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Defaults to "" when the saved bundle has no entry under the key.
            lastSeenFragmentName = savedInstanceState.getString(LAST_SEEN_FRAGMENT_NAME_KEY, "");
        }
    }

    private void updateLastSeenFragmentName() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        if (currentFragment != null) {
            lastSeenFragmentName = currentFragment.getClass().getName();
        } else {
            lastSeenFragmentName = "";
        }
    }

    private void updateSkipPollingValue(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            skipPolling = savedInstanceState.getBoolean(SKIP_POLLING_KEY, false);
        }
    }

    /**
     * Read by SettingsActivityModule.providesSettingsPoller during injection to decide whether the
     * poller follows the lifecycle.
     */
    @VisibleForTesting
    public boolean isSkipPolling() {
        return skipPolling;
    }

    @Override
    public void onSuccessfulAuth(int requestCode) {
        // A successful biometric check takes the same path as a confirmed lock screen.
        onCredentialsConfirmed(requestCode);
    }

    @Override
    public void onError(int requestCode,
                        BiometricErrorCode errorCode,
                        String errorString) {

        // The prompt is cancelled before any error is handled.
        lockScreenCredentials.cancelBiometricAuthentication();

        switch (errorCode) {
            // Cancelling the biometric prompt leaves the flow as a dismissed lock screen does.
            case CANCELLED: // Biometric prompt was cancelled or closed
                exitEssentialToExecutiveFlow();
                break;
            case ALTERNATIVE_METHOD_REQUESTED:
                // Falls back to the device credential prompt with the same request code.
                onAlternativeLockScreenRequested(requestCode);
                break;
            case TIME_OUT:
            case TOO_MANY_ATTEMPTS:
            case GENERIC_ERROR:
                // These errors only show the message and keep the user on the current screen; enum
                // values not listed do nothing.
                Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private boolean isUnlockUpgradeScreenResult(int requestCode) {
        // Matches the request code 1 used in startExecutiveUpgrade.
        return requestCode == 1;
    }
}

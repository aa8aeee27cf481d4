/*
 * Hosts the signed-in home screen, where a bottom navigation bar drives a Navigation-component
 * host fragment and injected helpers handle lock-screen confirmation, settings results and
 * trusonafication outcomes. onCreate injects dependencies, inflates the views, registers lifecycle
 * observers and wires the bar. onPostCreate restores the saved flags and then either lets the
 * presenter handle a single trusonafication, just shows the layout, or sends the user to the
 * splash screen. Protected screens go through requestSettingsScreen, which opens them directly or
 * asks for credentials, and the credential callbacks lead back into openSettings. The boolean
 * fields are shared by these paths and saved across recreation, and finishDuringOnStop makes the
 * activity finish whenever it stops unless it has just started another activity for a result.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.base.Optional;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.api.trusonafication.HomeTrusonaficationDelegate;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.databinding.ActivityHomeBinding;
import com.zenteria.zenteria.payload.RawPayload;
import com.zenteria.zenteria.payload.SingleScanPayload;
import com.zenteria.zenteria.payload.SingleScanPayloadDelegate;
import com.zenteria.zenteria.payload.SingleScanPayloadSupport;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.delagates.ConnectivityPollingDelegate;
import com.zenteria.zenteria.ui.activities.home.delagates.DeviceLifecycleObserver;
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;
import com.zenteria.zenteria.ui.activities.home.delagates.TrusonaficationPollingDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.home.HomeFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.identity_document.DLScannerContainerFragment;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.fragments.reward.ExecutiveRewardFragment;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.BiometricErrorCode;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.inject.Inject;

/**
 * HomeActivity should only contain UI related components (views, intent, fragments, etc.)
 * business logic should be at the Presenter level.
 */
public class HomeActivity extends BaseActivity implements HomeMvpView {
    private static final Logger logger = LoggerFactory.getLogger(HomeActivity.class);
    /**
     * Flags passed unchanged to the splash navigation whenever the activity finds it is not
     * initialized.
     */
    private static final int DEFAULT_FLAGS = 872415232;
    /**
     * Bundle keys used by onSaveInstanceState to save the four flags below. skipPolling is read
     * back in onCreate and the others in onPostCreate.
     */
    static final String SKIP_TRUSONAFICATION_HANDLING_KEY = "skip-trusonafication-handling-key";
    static final String LOAD_TO_BACK_STACK_KEY = "load-to-back-stack-key";
    static final String LAST_SEEN_FRAGMENT_NAME_KEY = "last-seen-fragment-name-key";
    static final String SKIP_POLLING_KEY = "skip-polling-key";
    /**
     * Set by startActivityForResult, so a recreated activity shows the layout instead of handling
     * the single trusonafication again.
     */
    private boolean skipTrusonaficationHandling = false;
    /**
     * Defaults to true. startExecutiveUpgrade clears it, onLockScreenDismissed sets it again, and
     * it is saved and restored with the other flags.
     */
    private boolean loadToBackStack = true;
    /**
     * When true at creation, the trusonafication polling observer is not registered. It is set
     * when leaving the account deletion fragment for another activity.
     */
    private boolean skipPolling = false;
    /**
     * True means the next onStop finishes the activity. startActivityForResult clears it for
     * exactly one stop, and both onStop and onActivityResult set it back to true.
     */
    private boolean finishDuringOnStop = true;
    /**
     * Only stored by ignoreTilting and returned by shouldIgnoreTilting.
     */
    private boolean ignoreTilting = false;
    /**
     * Class name of the fragment in the container when another activity was last started, or ""
     * when the container was empty.
     */
    private String lastSeenFragmentName;
    /**
     * A one-shot request, set by onExitEssentialToExecutiveFlow and consumed and cleared by
     * restoreScreen on the next onPostResume.
     */
    @Nullable
    private HomeScreen screenToRestore;
    @Inject
    HomePresenter homePresenter;
    @Inject
    LockScreenCredentials lockScreenCredentials;
    @Inject
    SettingsResultDelegate settingsResultDelegate;
    @Inject
    Zenteria zenteria;
    @Inject
    UserUpdateRetryDelegate userUpdateRetryDelegate;
    /**
     * Created in onCreate. onActivityResult passes trusonafication results to it.
     */
    private HomeTrusonaficationDelegate homeTrusonaficationDelegate;
    /**
     * Taken from the host fragment in initBottomNavigationBar and stays null until then.
     */
    private NavController navController;

    // views
    public BottomNavigationView bottomNavigationView;
    public FragmentContainerView containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so every @Inject field is already filled when the
        // base class's onCreate executes.
        DaggerHomeActivityComponent.builder()
                .homeActivityModule(new HomeActivityModule(this))
                .keyPairsModule(new KeyPairsModule())
                .secureDeviceModule(new SecureDeviceModule(this))
                .secureParamsModule(new SecureParamsModule())
                .build()
                .inject(this);

        super.onCreate(savedInstanceState);

        ActivityHomeBinding binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bottomNavigationView = binding.bottomNavigationBar;
        containerView = binding.homeScreenFrame;
        progressBar = binding.progressBar;

        // skipPolling has to be read here, before the observers are added, because it decides
        // whether the polling observer is registered at all.
        updateSkipPollingValue(savedInstanceState);

        if (!skipPolling) {
            getLifecycle().addObserver(new TrusonaficationPollingDelegate(this));
        }

        getLifecycle().addObserver(new ConnectivityPollingDelegate(this));
        getLifecycle().addObserver(new DeviceLifecycleObserver(this));

        homeTrusonaficationDelegate = new HomeTrusonaficationDelegate(this);
        homePresenter.setRegistered(true);
        // Must come after the binding fields are assigned, because it attaches listeners to
        // bottomNavigationView.
        initBottomNavigationBar();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // On a first launch the bundle is null, so the defaults apply: skip handling false, load
        // to back stack true, and an empty fragment name.
        updateSkipTrusonaficationHandlingValue(savedInstanceState);
        updateLoadToBackStackValue(savedInstanceState);
        updateLastSeenFragmentName(savedInstanceState);
        homePresenter.requestFirstBackup();

        // Not initialized leads to splash. Initialized with no skip lets the presenter handle the
        // single trusonafication. Initialized after returning from a started activity only makes
        // the hidden views visible.
        if (isInitialized()) {
            if (!skipTrusonaficationHandling) {
                homePresenter.handleSingleTrusonafication(zenteria, this);
            } else {
                showLayout();
            }
        } else {
            getAppNavigation().gotoSplashActivity(DEFAULT_FLAGS, true);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Initialization is checked again on every resume. Only an initialized activity applies a
        // pending screenToRestore, and the timer stops on both branches.
        if(!isInitialized()){
            getAppNavigation().gotoSplashActivity(DEFAULT_FLAGS, true);
        } else {
            restoreScreen();
        }

        Timer.getInstance().stop(HomeActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();
        logger.debug("@onStart()");
        // The runtime key count is reset each time the activity becomes visible.
        RuntimeData.getInstance().resetKeyCount();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The prompt flag is reset so that later requestSettingsScreen calls ask for credentials
        // again. The stop after a startActivityForResult is let through once, and the flag is
        // re-armed so the following stop finishes the activity.
        if (finishDuringOnStop) {
            TemporaryData.getInstance().setSkipSettingsPrompt(false);
            finish();
        } else {
            finishDuringOnStop = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All four flags are written before super, so a recreated activity sees the same values in
        // onCreate and onPostCreate.
        outState.putBoolean(SKIP_TRUSONAFICATION_HANDLING_KEY, skipTrusonaficationHandling);
        outState.putBoolean(LOAD_TO_BACK_STACK_KEY, loadToBackStack);
        outState.putString(LAST_SEEN_FRAGMENT_NAME_KEY, lastSeenFragmentName);
        outState.putBoolean(SKIP_POLLING_KEY, skipPolling);
        super.onSaveInstanceState(outState);
    }

    void restoreScreen() {

        // Only HOME is handled, and any other value is just cleared. Clearing makes each restore
        // request apply once.
        if (screenToRestore == HomeScreen.HOME) {
            loadHomeScreenFragment();
        }

        screenToRestore = null;
    }

    @Override
    public void onCredentialsConfirmed(int requestCode) {
        // After confirmation, requestSettingsScreen and the codes tab open screens directly, with
        // no new prompt, until onStop resets this flag.
        TemporaryData.getInstance().setSkipSettingsPrompt(true);
        EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        openSettings(requestCode);
    }

    @Override
    public void onAlternativeLockScreenRequested(int requestCode) {
        lockScreenCredentials.confirmViaNativePrompt(this, requestCode);
    }

    @Override
    public void onLockScreenDismissed() {

        // The home tab is reselected 100 ms later on the main-thread handler instead of right
        // away, after the lock screen is dismissed.
        new Handler().postDelayed(() ->
                bottomNavigationView.setSelectedItemId(R.id.home_menu), 100);

        EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        loadToBackStack = true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every launch for a result marks this activity to skip trusonafication handling if
        // recreated and to survive the coming onStop.
        skipTrusonaficationHandling = true;
        finishDuringOnStop = false;

        updateLastSeenFragmentName();

        // lastSeenFragmentName cannot be null here, because updateLastSeenFragmentName stores ""
        // when the container is empty.
        if (lastSeenFragmentName.equals(AccountDeletionFragment.class.getName())) {
            skipPolling = true;
        }

        SingleScanPayload payload = TemporaryData.getInstance().getSingleScanPayload();
        SingleScanPayloadSupport support = new SingleScanPayloadSupport(payload);

        // The trusonafication id is taken from the outgoing intent into the temporarily stored
        // single-scan payload before the activity is launched.
        support.captureTrusonaficationId(intent);
        super.startActivityForResult(intent, requestCode, options);
    }

    public void onSessionTokenRefreshed() {
        logger.debug("@onSessionTokenRefreshed");
        // Which flow resumes depends on the fragment now in the container. For example, a
        // DLScannerContainerFragment leads to retryUpdate and resumed polling, while the account
        // deletion flow resubmits without posting a polling resume.
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());

        if (resumeEmailsFlow(fragment)) {
            ((MyEmailsFragment) fragment)
                    .fetchEmails(getTruCredentials());

            EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        } else if (resumeAccountDeletionFlow(fragment)) {
            ((AccountDeletionFragment) fragment)
                    .submitDeletionRequest(getSecureParams());

        } else if (resumeUserUpgradeFlow(fragment)) {
            userUpdateRetryDelegate.retryUpdate();
            EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        } else {
            logger.debug("Unsupported token refresh flow");
        }
    }

    private boolean resumeEmailsFlow(Fragment fragment) {
        return fragment instanceof MyEmailsFragment;
    }

    private boolean resumeAccountDeletionFlow(Fragment fragment) {
        return fragment instanceof AccountDeletionFragment;
    }

    private boolean resumeUserUpgradeFlow(Fragment fragment) {
        return fragment instanceof ExecutiveRewardFragment
                || fragment instanceof DLScannerContainerFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The started activity has returned, so the next stop finishes this activity again.
        finishDuringOnStop = true;

        // Request codes 1–4 are checked first as unlock-settings results, so those codes never
        // reach the trusonafication or settings delegate checks. Codes no check claims fall
        // through to super.
        if (isUnlockSettingsResult(requestCode)) {

            logger.debug("Handling settings unlock result");
            new LockScreenResultHandler(this)
                    .handleResult(requestCode, resultCode, data);

        } else if (isTrusonaficationResult(requestCode)) {

            logger.debug("Handling trusonafication result");
            homeTrusonaficationDelegate.handleTrusonaficationOutcome(requestCode, resultCode, data);

        } else if (settingsResultDelegate.isSettingsResult(requestCode)) {

            settingsResultDelegate.handleSettingsResult(resultCode, data, this);

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void updateLastSeenFragmentName() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerId());
        // A null fragment gives "", which keeps the equals call in startActivityForResult free of
        // null.
        lastSeenFragmentName = fragment != null ? fragment.getClass().getName() : "";
    }

    private void openSettings(int requestCode) {
        logger.debug("@openSettings(int requestCode)");

        // Codes map as follows: 1 is the executive upgrade interstitial, 2 is emails, 3 is account
        // deletion and 4 is the codes tab. These are the same codes isUnlockSettingsResult accepts
        // and requestSettingsScreen passes through.
        switch (requestCode) {
            case 1:
                gotoExecutiveUpgradeInterstitialScreen();
                break;
            case 2:
                gotoMyEmailsScreen();
                break;
            case 3:
                goToAccountDeletionScreen();
                break;
            case 4:
                // Selecting the codes tab is posted 100 ms later instead of happening right away.
                new Handler().postDelayed(this::goToCodeScreen, 100);
                break;
            default:
                logger.warn("Unable to map request code to a specific settings screen");
        }
    }

    public void gotoTrusonafyMeScreen() {
        getAppNavigation().gotoTrusonafyMeInSettings();
    }

    public void goToReportAnIssueScreen() {
        getAppNavigation().gotoReportAnIssueInSettings();
    }

    public void goToAccountDeletionScreen() {
        getAppNavigation().goToAccountDeletionInSettings();
    }

    public void goToCodeScreen() {
        // Reached through openSettings, the prompt flag is already true, so the selection listener
        // navigates to codes and does not prompt again.
        bottomNavigationView.setSelectedItemId(R.id.codes_menu);
        AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_NORMAL);
    }

    @Override
    public void goToNewCodeScreen() {
        bottomNavigationView.setSelectedItemId(R.id.scan_code_menu);
    }

    public void reloadNewCodeScreen() {
        NavDestination dest = navController.getCurrentDestination();
        // A missing current destination maps to 0, which never equals the container id, so nothing
        // is reloaded.
        int destId = dest != null ? dest.getId() : 0;
        if(destId == R.id.truCodeContainerFragment) {
            // The scanner is reloaded with the same arguments as its current back stack entry, so
            // it reopens in the same mode.
            Bundle bundle = navController.getBackStackEntry(R.id.truCodeContainerFragment).getArguments();
            navController.navigate(R.id.reload_scanHostFragment, bundle);
        }
    }

    public void gotoMyEmailsScreen() {
        getAppNavigation().gotoMyEmailsScreenInSettings();
    }

    public void gotoExecutiveUpgradeInterstitialScreen() {
        getAppNavigation().gotoExecutiveUpgradeInterstitialInSettings();
    }

    @Override
    public void showPendingEmailVerificationDialog() {
        DialogInterface.OnClickListener positive = (dialog, which) -> {
            // Request code 2 maps to the emails screen in openSettings, behind the lock-screen
            // prompt unless that is already skipped.
            requestSettingsScreen(2);
            dialog.dismiss();
        };

        DialogInterface.OnClickListener negative = (dialog, which) -> dialog.dismiss();

        getSystemDialog()
                .init(this)
                .show(R.string.unverified_emails_dialog_title,
                        R.string.unverified_emails_dialog_message,
                        R.string.unverified_emails_dialog_positive_label,
                        positive,
                        R.string.unverified_emails_dialog_negative_label,
                        negative);
    }

    @Override
    public void loadSplashView() {
        getAppNavigation().gotoSplashActivity();
    }

    @Override
    public void loadHomeScreenFragment() {
        bottomNavigationView.setSelectedItemId(R.id.home_menu);
    }

    @Override
    public void showDeviceNotSupportedDialog() {
        showDeviceNotSupportedDialog(this::loadHomeScreenFragment);
    }

    @Override
    public BasePresenter<HomeMvpView> getPresenter() {
        return homePresenter;
    }

    @Override
    public void exitEssentialToExecutiveFlow() {
        popBackToHomeFragment();
    }

    @Override
    public void startExecutiveUpgrade() {
        // Cleared before the interstitial opens.
        loadToBackStack = false;
        gotoExecutiveUpgradeInterstitialScreen();
    }

    private void popBackToHomeFragment() {
        // With flags 0, states are popped down to the entry named after HomeFragment, and that
        // entry itself stays on the stack.
        getSupportFragmentManager().popBackStack(HomeFragment.class.getName(), 0);
    }

    private void updateSkipTrusonaficationHandlingValue(@Nullable Bundle bundle) {
        // A null bundle is swapped for Bundle.EMPTY, so the default given to getBoolean applies.
        // The three helpers below work the same way.
        skipTrusonaficationHandling = Optional
                .fromNullable(bundle)
                .or(Bundle.EMPTY)
                .getBoolean(SKIP_TRUSONAFICATION_HANDLING_KEY, false);
    }

    private void updateLoadToBackStackValue(@Nullable Bundle bundle) {
        loadToBackStack =
                Optional.fromNullable(bundle)
                        .or(Bundle.EMPTY)
                        .getBoolean(LOAD_TO_BACK_STACK_KEY, true);
    }

    private void updateLastSeenFragmentName(@Nullable Bundle bundle) {
        lastSeenFragmentName =
                Optional.fromNullable(bundle)
                        .or(Bundle.EMPTY)
                        .getString(LAST_SEEN_FRAGMENT_NAME_KEY, "");
    }

    private void updateSkipPollingValue(@Nullable Bundle bundle) {
        skipPolling = Optional.fromNullable(bundle).or(Bundle.EMPTY).getBoolean(SKIP_POLLING_KEY, false);
    }



    @Override
    public void goToCodeDeletionScreen(CodeKey codeKey) {
        getAppNavigation().goToCodeDeletionInSettings(codeKey);
    }

    @Override
    public void returnToCodeList() {
        onBackPressed();
    }

    @Override
    public CodeDelegate getCodeCallback() {
        return homePresenter.getCodeDelegate();
    }

    @Override
    public void onInvalidCodeScanned(RawPayload payload) {
        // A consumed payload is a valid code of another kind. A code key is stored and the codes
        // screen requested with code 4. Otherwise a single-scan payload is paired for the current
        // user, which may be null, and the pairing disposable is tracked. An unconsumed payload
        // shows the error dialog.
        boolean isOtherKindOfCode = payload.isConsumed();
        if (isOtherKindOfCode) {
            if(payload.getCodeKey() != null) {
                homePresenter.addCodeKey(payload.getCodeKey());
                requestSettingsScreen(4);
            } else if(payload.getSingleScanPayload() != null) {
                SingleScanPayload singleScanPayload = payload.getSingleScanPayload();
                User user = getCurrentUser().orNull();
                SingleScanPayloadDelegate delegate = new SingleScanPayloadDelegate(singleScanPayload, user, getRegion());
                addDisposable(delegate.pair());
            }
        } else {
            showInvalidTrucodeErrorDialog();
        }
    }

    private void showInvalidTrucodeErrorDialog() {
        // Dismissing the dialog reloads the scanner so another code can be scanned.
        getZenteriaDialog()
                .reset(this)
                .show(R.string.incorrect_qr_type_scanned_error_title,
                        R.string.incorrect_qr_type_scanned_error_message,
                        dialog -> reloadNewCodeScreen());
    }

    @Override
    public void requestSettingsScreen(int reason) {
        // The prompt is skipped only after an earlier confirmation in this session, because onStop
        // resets it.
        if (TemporaryData.getInstance().skipSettingsPrompt()) {
            openSettings(reason);
        } else {
            lockScreenCredentials.confirm(this, reason);
        }
    }

    void initBottomNavigationBar() {
        // Host Fragment
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.home_screen_frame);

        // The host fragment is looked up by the same container id that getFragmentContainerId
        // returns.
        navController = navHostFragment.getNavController();

        // Bottom navigation
        if(homePresenter.shouldLoadScannerAsHome()) {
            NavGraph graph = navController.getGraph();
            graph.setStartDestination(R.id.scan_code_menu);
            navController.setGraph(graph);
        }

        // Returning true marks the tab as selected even when the codes tab shows a lock prompt
        // instead of navigating. onLockScreenDismissed then reselects home.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            int itemId = item.getItemId();
            if(itemId == R.id.home_menu) {
                navController.navigate(R.id.home_menu);
            } else if (itemId == R.id.codes_menu) {
                // Codes are protected only when code keys exist. An empty list navigates directly.
                if (homePresenter.getCodeDelegate().hasCodeKeys() && !TemporaryData.getInstance().skipSettingsPrompt()) {
                    requestSettingsScreen(4);
                } else {
                    navController.navigate(R.id.codes_menu);
                }
            } else if (itemId == R.id.scan_code_menu) {
                navController.navigate(R.id.scan_code_menu);
            }

            return true;
        });

        bottomNavigationView.setOnNavigationItemReselectedListener(item -> {
            // Only the codes tab reacts to reselection, so reselecting it after a dismissed prompt
            // prompts again.
            if (item.getItemId() == R.id.codes_menu) {
                if (homePresenter.getCodeDelegate().hasCodeKeys() && !TemporaryData.getInstance().skipSettingsPrompt()) {
                    requestSettingsScreen(4);
                } else {
                    navController.navigate(R.id.codes_menu);
                }
            }
        });

        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            // Keeps the checked tab in step with navigation from any source, including navigate
            // calls made outside the bar.
            updateBottomBar(destination.getId());
        });
    }

    private void updateBottomBar(int destinationId) {

        Menu menu = bottomNavigationView.getMenu();
        MenuItem item = menu.findItem(destinationId);

        // A destination whose id is not a menu item id checks the scan tab.
        if(item == null) {
            menu.findItem(R.id.scan_code_menu).setChecked(true);
        } else {
            item.setChecked(true);
        }

    }

    @Override
    public int getFragmentContainerId() {
        return R.id.home_screen_frame;
    }

    @Override
    public void openTestZenteriaScreen() {
        gotoTrusonafyMeScreen();
    }

    @Override
    public void openReportIssueScreen() {
        goToReportAnIssueScreen();
    }

    @Override
    public Optional<User> getCurrentUser() {
        // A missing secure device or user gives an absent Optional instead of null.
        return Optional.fromNullable(getSecureDevice() != null ? getSecureDevice().getUser() : null);
    }

    @Override
    public void onAccountMenuDismissed() {
        reloadNewCodeScreen();
    }

    @Override
    public LastTrusonaficationInfo getLastTrusonaficationInfo() {
        return homePresenter.getLastTrusonaficationInfo();
    }

    @Override
    public void ignoreTilting(boolean ignore) {
        ignoreTilting = ignore;
    }
    @Override
    public boolean shouldIgnoreTilting() {
        return ignoreTilting;
    }

    public void setLastTrusonaficationInfo(LastTrusonaficationInfo info) {
        homePresenter.setLastTrusonaficationInfo(info);
    }

    public void increaseTrucodeCounter() {
        homePresenter.increaseTrucodeCounter();
    }

    @Override
    public void onUserUpdate(User user) {
        if (getSecureDevice() != null) {
            // The updated user is stored only when a secure device exists, and is otherwise
            // dropped.
            getSecureDevice().setUser(user);
        }
    }

    @Override
    public void onUserUpdateError(Throwable error) {

    }

    @Override
    public void onExitEssentialToExecutiveFlow() {
        // Applied by restoreScreen on the next onPostResume, which selects the home tab.
        screenToRestore = HomeScreen.HOME;
    }

    public void showLayout() {
        // Used by onPostCreate when trusonafication handling is skipped.
        containerView.setVisibility(View.VISIBLE);
        bottomNavigationView.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        containerView.setVisibility(View.GONE);
        bottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onAllowedCameraPermissions() {
        // Opens the scanner container through the navigation action from the camera permissions
        // screen.
        navController.navigate(R.id.action_homeCameraPermissionsFragment_to_truCodeContainerFragment);
    }

    @Override
    public void onRejectedCameraPermissions() {
    }

    @Override
    public void onSuccessfulAuth(int requestCode) {
        // Biometric success follows the same path as confirmed credentials.
        onCredentialsConfirmed(requestCode);
    }

    @Override
    public void onError(int requestCode, BiometricErrorCode errorCode, String message) {
        // Biometric authentication is cancelled before the error is mapped. An alternative method
        // falls back to the native prompt, a cancel acts like a lock-screen dismissal, and the
        // other listed errors show the message as a toast.
        lockScreenCredentials.cancelBiometricAuthentication();

        switch (errorCode) {
            case ALTERNATIVE_METHOD_REQUESTED:
                onAlternativeLockScreenRequested(requestCode);
                break;
            case CANCELLED:
                onLockScreenDismissed();
                break;
            case TIME_OUT:
            case TOO_MANY_ATTEMPTS:
            case GENERIC_ERROR:
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
        }
    }

    boolean isUnlockSettingsResult(int requestCode) {
        // Accepts the same four codes that openSettings maps to screens.
        switch (requestCode) {
            case 3:
            case 2:
            case 1:
            case 4:
                return true;
            default:
                return false;
        }
    }
}

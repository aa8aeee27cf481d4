package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.FirebaseApp;
import com.google.zxing.BarcodeFormat;
import com.zenteria.standin.Camera;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.notifications.PushNotificationService;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.EmailFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradeInterstitialFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.report_issue.ReportIssueFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.trucode_scanner.TruCodeContainerFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafy_me.TrusonafyMeFragment;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;
import com.zenteria.zenteria.ui.fragments.reward.ExecutiveRewardFragment;
import com.zenteria.zenteria.utils.troubleshoot.AppLogUri;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account jobs, each from Home against the stand-in server: the account menu, the
 * emails, the upgrade to Executive (from the menu and from a request that needs the identity
 * document), deleting the account, sending the app's logs, a test request and the push token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final AppRun run = new AppRun();

    @Rule
    public final Camera camera = new Camera();

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /**
     * A new user, Ada, registered and on Home.
     */
    private HomeActivity home() {
        HomeActivity home = run.registerAndLogIn("ada@example.com");
        run.awaitText(string(R.string.home_fragment_name_label, "ada"));
        return home;
    }

    private AppRun openMenuItem(int label) {
        return run.click(string(R.string.account_menu_button_label)).click(string(label));
    }

    private Store.User ada() {
        return run.store().email("ada@example.com").user;
    }

    /**
     * The menu on Home shows the level and version, and its switch makes the scanner the first
     * screen of the next start, whose menu opens My emails in Settings behind the lock screen.
     */
    @Test
    public void theAccountMenuShowsLevelAndVersionAndItsSwitchOpensTheScannerOnTheNextStart() {
        home();
        run.click(string(R.string.account_menu_button_label)).awaitText("Zenteria Essential").awaitText("Version 4.25.1");
        run.click(string(R.string.scanner_as_home_label)).click(string(R.string.close_button_label));

        run.close().camera().launch().awaitFragment(TruCodeContainerFragment.class);
        openMenuItem(R.string.edit_account_label).unlock().await(SettingsActivity.class);
        run.awaitFragment(MyEmailsFragment.class);
    }

    private void submitEmail(String address) {
        run.type(string(R.string.email_field_hint), address).done(string(R.string.email_field_hint));
        run.click(string(R.string.email_confirmation_positive_button_label));
    }

    /**
     * My emails lists the user's address; an address of another account is refused, a new one is
     * added and, while unverified, edited; the list follows its verification; a swipe removes a
     * verified address, but not the last one.
     */
    @Test
    public void emailsAreAddedEditedFollowedUntilVerifiedAndSwipedAwayButTheLastVerifiedOneStays() {
        home();
        run.store().addDevice("bobs-device");
        run.store().register("bob@example.com", "bobs-device");
        openMenuItem(R.string.edit_account_label).awaitFragment(MyEmailsFragment.class);
        run.awaitText("ada@example.com");

        run.click(string(R.string.add_email_button_label)).awaitFragment(EmailFragment.class);
        submitEmail("bob@example.com");
        run.awaitText(string(R.string.email_already_used_error_message, "bob@example.com"));
        run.click(string(R.string.generic_dialog_ok_label)).await("the dialog closed",
                () -> !run.texts().contains(string(R.string.email_already_used_error_title)));
        submitEmail("ada@example.org");
        run.awaitFragment(MyEmailsFragment.class);
        run.awaitText("ada@example.org").click("ada@example.org").awaitFragment(EmailFragment.class);
        submitEmail("ada@example.net");
        run.awaitFragment(MyEmailsFragment.class);
        run.awaitText("ada@example.net").awaitText(string(R.string.email_unverified_status_text));
        assertNull(run.store().email("ada@example.org"));

        run.store().verifyEmail("ada@example.net");
        run.await("both verified", () -> !run.texts().contains(string(R.string.email_unverified_status_text)));
        run.swipeLeft("ada@example.com").await("ada@example.com removed", () -> !run.texts().contains("ada@example.com"));
        assertNull(run.store().email("ada@example.com"));
        run.swipeLeft("ada@example.net").settle(Duration.ofSeconds(1));
        assertEquals(List.of("ada@example.net", string(R.string.email_verified_status_text), string(R.string.app_name)), run.texts());
    }

    /**
     * The server has closed the session: My emails asks for a new one with the login prompt, and
     * loads the emails with it.
     */
    @Test
    public void anExpiredSessionIsRenewedThroughTheLoginPromptAndTheEmailsLoadWithTheNewOne() {
        HomeActivity home = home();
        String expired = home.getSecureDevice().getToken();
        run.store().closeSession(expired);

        openMenuItem(R.string.edit_account_label).accept().awaitText("ada@example.com");

        assertNotEquals(expired, home.getSecureDevice().getToken());
        assertNotNull(run.store().session(home.getSecureDevice().getToken()));
    }

    private void scanLicence() throws Exception {
        run.camera().click(string(R.string.executive_upgrade_interstitial_accept_button_label));
        camera.show(BarcodeFormat.PDF_417, Camera.LICENCE, 600, 200);
        LottieAnimationView reward = run.awaitFragment(ExecutiveRewardFragment.class).requireView()
                .findViewById(R.id.reward_animation_view);
        run.await("the reward played, with the user loaded", reward::isAnimating);
        run.click(string(R.string.continue_button_label)).await(HomeActivity.class);
    }

    /**
     * Upgrade to Executive scans the licence: the server keeps its document and the user's names,
     * and the menu shows the Executive level without the upgrade.
     */
    @Test
    public void theLicencesBarcodeMakesTheUserExecutiveWithItsNames() throws Exception {
        home();
        openMenuItem(R.string.upgrade_account_label).awaitFragment(ExecutiveUpgradeInterstitialFragment.class);

        scanLicence();

        assertEquals(List.of("EXECUTIVE", "JOHN", "QUINCY", "SMITH"),
                List.of(ada().level, ada().firstName, ada().middleName, ada().lastName));
        run.click(string(R.string.account_menu_button_label)).awaitText("Zenteria Executive");
        assertFalse(run.texts().contains(string(R.string.upgrade_account_label)));
    }

    /**
     * Ada became Executive on another phone, so this one lacks her licence: the Executive test
     * request fails for want of it, and Home offers the upgrade, which runs behind the lock screen
     * and ends as the one from the menu, with the licence now kept for this phone.
     */
    @Test
    public void anExecutiveRequestOnAPhoneWithoutTheLicenceLeadsThroughTheUpgrade() throws Exception {
        home();
        ada().level = "EXECUTIVE";
        run.close().launch().awaitText(string(R.string.home_fragment_name_label, "ada"));

        run.longClick(string(R.string.padlock_label)).awaitFragment(TrusonafyMeFragment.class);
        run.click(string(R.string.trusonafy_me_button_label)).awaitText(string(R.string.executive_test_id));
        run.pick(string(R.string.executive_test_id)).awaitFragment(ExecutiveUpgradePrimingFragment.class);
        run.click(string(R.string.executive_upgrade_priming_upgrade_button_label)).unlock();
        run.awaitFragment(ExecutiveUpgradeInterstitialFragment.class);
        scanLicence();

        assertEquals(1, run.store().identityDocuments(ada().deviceIdentifiers.iterator().next()).size());
    }

    /**
     * Typing the word deletes the account at the server and wipes what the phone kept; the app
     * starts over on Welcome.
     */
    @Test
    public void typingGoodbyeDeletesTheAccountAndWipesThePhone() {
        HomeActivity home = home();
        openMenuItem(R.string.delete_account_label).awaitFragment(AccountDeletionFragment.class);

        run.type(string(R.string.goodbye_label), "goodbye").await(WelcomeActivity.class);

        assertNull(run.store().email("ada@example.com"));
        assertFalse(new LocalPreferences(RuntimeEnvironment.getApplication()).getSettings().isRegistered());
        assertNull(home.getSecureDevice().getToken());
        List<?> visited = run.visited();
        assertEquals(List.of(SettingsActivity.class, SplashActivity.class, WelcomeActivity.class),
                visited.subList(visited.size() - 3, visited.size()));
    }

    /**
     * Send app logs captures them through Sentry (which local mode keeps off) with the app's log
     * file, confirms, and Got it goes back to Home.
     */
    @Test
    public void sendAppLogsConfirmsTheSubmissionAndReturnsHome() throws IOException {
        home();
        openMenuItem(R.string.send_app_logs_label).awaitFragment(ReportIssueFragment.class);

        run.click(string(R.string.report_issue_fragment_send_logs_button_label)).awaitText(string(R.string.app_logs_submitted_label));
        run.click(string(R.string.got_it)).await(HomeActivity.class);

        // The log file that the capture attaches holds the app's own lines.
        String logs = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), AppLogUri.PATH).toPath()));
        assertTrue(logs.contains("com.zenteria.zenteria.ZenteriaApp - App Version: 4.25.1"));
    }

    /**
     * A long press on the padlock opens Test Zenteria; its request comes to this phone and, once
     * accepted, Home shows it as the last one.
     */
    @Test
    public void aTestRequestFromTheLongPressedPadlockIsAnsweredOnHome() {
        home();
        run.longClick(string(R.string.padlock_label)).awaitFragment(TrusonafyMeFragment.class);

        run.click(string(R.string.trusonafy_me_button_label)).accept().await(HomeActivity.class);

        run.awaitText(string(R.string.home_fragment_last_trusonafication_processed_just_label,
                string(R.string.trusonafication_state_accepted), "Zenteria", "the Zenteria test page"));
    }

    /**
     * Firebase hands the service a new token; the app sends it to its device service, which keeps
     * it for the phone's device.
     */
    @Test
    public void aNewPushTokenIsSentToTheDeviceService() {
        home();
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("push-token-1");

        String device = ada().deviceIdentifiers.iterator().next();
        run.await("the token stored", () -> "push-token-1".equals(run.store().device(device).androidRegistrationId));
    }

    /**
     * Firebase did not come up (no default app): the registration fetches no push token and still
     * ends on Home.
     */
    @Test
    public void withoutFirebaseTheRegistrationStillReachesHome() {
        FirebaseApp.clearInstancesForTest();

        home();
    }
}

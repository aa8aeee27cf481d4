package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.zenteria.standin.Store;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.EmailFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.trucode_scanner.TruCodeContainerFragment;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private HomeActivity home() {
        HomeActivity home = run.registerAndLogIn("ada@example.com");
        run.awaitFragment(com.zenteria.zenteria.ui.activities.home.fragments.home.HomeFragment.class);
        return home;
    }

    @Test
    public void theAccountMenuShowsLevelAndVersionAndItsSwitchOpensTheScannerOnTheNextStart() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home();

        run.click(string(R.string.account_menu_button_label)).awaitText("Zenteria Essential").awaitText("Version 4.25.1");
        run.click(string(R.string.scanner_as_home_label)).click(string(R.string.close_button_label));
        assertTrue(new LocalPreferences(RuntimeEnvironment.getApplication()).getSettings().shouldLoadScannerAsHome());

        run.close().launch().awaitFragment(TruCodeContainerFragment.class);
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.edit_account_label));
        run.answer(Activity.RESULT_OK, null).await(SettingsActivity.class);
        run.awaitFragment(MyEmailsFragment.class);
    }

    @Test
    public void emails() {
        home();
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.edit_account_label));
        run.awaitFragment(MyEmailsFragment.class);
        run.awaitText("ada@example.com");
        System.out.println("LIST: " + run.where());
        run.click(string(R.string.add_email_button_label)).awaitFragment(EmailFragment.class);
        run.type(string(R.string.email_field_hint), "ada@example.org").done(string(R.string.email_field_hint));
        System.out.println("DONE: " + run.where());
        run.click(string(R.string.email_confirmation_positive_button_label));
        run.awaitFragment(MyEmailsFragment.class).requireView();
        run.awaitText("ada@example.org");
        System.out.println("ADDED: " + run.where());
        run.store().verifyEmail("ada@example.org");
        run.await("verified", () -> run.texts().stream().filter(t -> t.equals(string(R.string.email_verified_status_text))).count() == 2);
        System.out.println("VERIFIED: " + run.where());
        run.swipeLeft("ada@example.org");
        run.settle(Duration.ofSeconds(1));
        System.out.println("SWIPED: " + run.where() + " " + run.store().email("ada@example.org"));
    }

    private static final String LICENCE;

    static {
        String header = "@\n\u001e\rANSI 636014080001";
        String subfile = "DL" + String.join("\n", "DCAC", "DCSSMITH", "DACJOHN", "DADQUINCY", "DBA01152030",
                "DBB01151990", "DBC1", "DAU072 in", "DAQD1234567", "DCGUSA") + "\r";
        LICENCE = header + String.format("DL%04d%04d", header.length() + 10, subfile.length()) + subfile;
    }

    @Rule
    public final com.zenteria.standin.Camera camera = new com.zenteria.standin.Camera();

    @Test
    public void expired() {
        HomeActivity home = home();
        String token = home.getSecureDevice().getToken();
        run.store().closeSession(token);
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.edit_account_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("EXP1: " + run.where());
        run.accept();
        run.awaitText("ada@example.com");
        System.out.println("EXP2: " + run.where());
    }

    @Test
    public void upgrade() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home();
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.upgrade_account_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("UP1: " + run.where());
        run.click(string(R.string.executive_upgrade_interstitial_accept_button_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("UP2: " + run.where());
        camera.show(com.google.zxing.BarcodeFormat.PDF_417, LICENCE, 600, 200);
        run.awaitText(string(R.string.continue_button_label));
        System.out.println("UP3: " + run.where());
        Store.User user = run.store().email("ada@example.com").user;
        System.out.println("UP3: " + user.level + " " + user.firstName + " " + user.middleName + " " + user.lastName);
        run.click(string(R.string.continue_button_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("UP4: " + run.where());
    }

    @Test
    public void delete() {
        home();
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.delete_account_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("DEL1: " + run.where());
        run.type(string(R.string.goodbye_label), "goodbye");
        run.settle(Duration.ofSeconds(3));
        System.out.println("DEL2: " + run.where() + run.visited());
    }

    @Test
    public void logs() {
        home();
        run.click(string(R.string.account_menu_button_label)).click(string(R.string.send_app_logs_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("LOG1: " + run.where());
        run.click(string(R.string.report_issue_fragment_send_logs_button_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("LOG2: " + run.where());
        run.click(string(R.string.got_it));
        run.settle(Duration.ofSeconds(1));
        System.out.println("LOG3: " + run.where());
    }

    @Test
    public void testAuth() {
        home();
        run.longClick(string(R.string.padlock_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("TA1: " + run.where());
        run.click(string(R.string.trusonafy_me_button_label));
        run.settle(Duration.ofSeconds(3));
        System.out.println("TA2: " + run.where());
        run.accept();
        run.settle(Duration.ofSeconds(3));
        System.out.println("TA3: " + run.where());
    }

    @Test
    public void push() {
        HomeActivity home = home();
        System.out.println("PUSH apps: " + com.google.firebase.FirebaseApp.getApps(RuntimeEnvironment.getApplication()));
        com.zenteria.zenteria.notifications.PushNotificationService service =
                org.robolectric.Robolectric.buildService(com.zenteria.zenteria.notifications.PushNotificationService.class).create().get();
        service.onNewToken("fcm-token-1");
        String id = run.store().email("ada@example.com").user.deviceIdentifiers.iterator().next();
        run.await("token", () -> "fcm-token-1".equals(run.store().device(id).androidRegistrationId));
        System.out.println("PUSH: " + run.store().device(id).androidRegistrationId + " rd=" + com.zenteria.zenteria.cache.RuntimeData.getInstance().getDeviceIdentifier() + " id=" + id);
    }

    @Test
    public void noFirebase() {
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        home();
        System.out.println("NOFB: " + run.where());
        run.close().launch().await(HomeActivity.class);
        run.settle(Duration.ofSeconds(1));
        System.out.println("NOFB2: " + run.where());
    }

    @Test
    public void esToEx() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = home();
        String id = run.store().email("ada@example.com").user.deviceIdentifiers.iterator().next();
        Store.Session relyingParty = run.store().openSession("Acme Bank", null);
        com.zenteria.android.resources.credentials.TruCredentials credentials =
                com.zenteria.android.resources.credentials.TruCredentialsBuilder.newBuilder().withoutClone()
                .withApiSecret(relyingParty.secret).withApiToken(relyingParty.token)
                .withDomainSettings(new com.zenteria.android.resources.client.config.DomainSettings(com.zenteria.android.resources.enums.Region.US))
                .noMoreConfiguration().build();
        com.zenteria.android.resources.models.Trusonafication request = new com.zenteria.android.resources.models.Trusonafication();
        request.setDeviceIdentifier(id);
        request.setUserPresence(true);
        request.setPrompt(true);
        request.setShowIdentityDocument(true);
        request.setDesiredLevel(3);
        request.setAction("log in to");
        request.setResource("online banking");
        com.zenteria.android.resources.models.Trusonafication created = com.zenteria.android.resources.client.Services.get().trusonaficationService(credentials).create(request).blockingFirst().body();
        new com.zenteria.android.sdk.Zenteria().startTrusonaficationActivity(home, created, new com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations(com.zenteria.android.resources.enums.Region.US));
        run.await(com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity.class);
        run.settle(Duration.ofSeconds(1));
        System.out.println("ES1: " + run.where() + run.visited());
        run.accept();
        run.settle(Duration.ofSeconds(2));
        System.out.println("ES2: " + run.where());
        run.click(string(R.string.executive_upgrade_priming_upgrade_button_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("ES3: " + run.where());
        run.click(string(R.string.executive_upgrade_interstitial_accept_button_label));
        camera.show(com.google.zxing.BarcodeFormat.PDF_417, LICENCE, 600, 200);
        run.awaitText(string(R.string.continue_button_label));
        run.click(string(R.string.continue_button_label));
        run.settle(Duration.ofSeconds(1));
        System.out.println("ES4: " + run.where() + " " + home.getSecureDevice().getUser().getLevel());
    }
}

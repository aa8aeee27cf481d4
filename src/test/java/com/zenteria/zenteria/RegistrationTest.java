/*
 * Drives a new user's first use with JUnit and Robolectric: the AppRun rule launches the app or
 * opens a link, types, clicks and waits for screens, while its store() holds the server's records
 * of emails, devices, sessions and magic registrations. Tests check what the app sent by reading
 * those records back. They check the order in which activities opened with run.visited().
 * magicLink builds a registration URI from a record the store has just added, so the server can
 * match the link's id and nonce to that record.
 */
package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.registration.RegistrationActivity;
import com.zenteria.zenteria.ui.activities.routing.RoutingActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailNotReceivedFragment;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailVerificationFragment;
import com.zenteria.zenteria.ui.fragments.registration.RegistrationEmailFragment;
import com.zenteria.zenteria.ui.fragments.reward.EssentialRewardFragment;
import com.zenteria.zenteria.ui.fragments.web_view.WebViewFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new user's first use, from RoutingActivity against the stand-in server: email
 * registration and its verification, the reward screen and the login that follows, and the magic
 * registration link.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Every step below goes through this rule's app run and its server store.
     */
    @Rule
    public final AppRun run = new AppRun();

    /**
     * Resolves the text through the application Robolectric runs, so it matches what the screens
     * show.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The host comes from the same branch_deep_link_host resource the app is built with, which is
     * why the link resolves to RoutingActivity. The id and nonce are copied from the store's
     * record, so the server can recognise the link; the region is fixed to EU.
     */
    private static Uri magicLink(Store.MagicRegistration link) {
        return Uri.parse("https://" + string(R.string.branch_deep_link_host) + "/register?id=" + link.id
                + "&nonce=" + link.nonce + "&region=EU");
    }

    /**
     * The address's domain gives the region; the device is made anew (app record, SDK device) and
     * registered with the address, and waits for its verification.
     */
    @Test
    public void anEmailRegistrationWaitsForTheVerificationLink() {
        run.launch().await(WelcomeActivity.class);
        run.click(string(R.string.welcome_get_started_button_label)).awaitFragment(RegistrationEmailFragment.class);
        // The .de address is what the Region.EU check below expects.
        run.type(string(R.string.email_field_hint), "ada@example.de").click(string(R.string.submit_email_button_label));
        // The confirmation repeats the typed address, so both the message and the address must be
        // on screen before confirming.
        run.awaitText(string(R.string.email_confirmation_message)).awaitText("ada@example.de");

        run.click(string(R.string.email_confirmation_positive_button_label)).awaitFragment(EmailVerificationFragment.class);

        // The region is read from the app's stored settings, not from the server.
        assertEquals(Region.EU, new LocalPreferences(RuntimeEnvironment.getApplication()).getSettings().getRegion());
        Store.Email email = run.store().email("ada@example.de");
        assertFalse(email.verified);
        // Only one device was registered in this test, so the first pending identifier is that
        // device.
        String deviceIdentifier = email.pendingDevices.iterator().next();
        // The device stays inactive until the verification link is followed.
        assertFalse(run.store().device(deviceIdentifier).active);
        // The first start goes from routing straight to Welcome, without Splash.
        assertEquals(List.of(RoutingActivity.class, WelcomeActivity.class, RegistrationActivity.class), run.visited());
    }

    /**
     * The submit button stays disabled until the field holds an address.
     */
    @Test
    public void aMalformedAddressCannotBeSubmitted() {
        run.launch().await(WelcomeActivity.class);
        run.click(string(R.string.welcome_get_started_button_label)).awaitFragment(RegistrationEmailFragment.class);

        // "ada@example" has no top-level domain, so the click on the disabled button does nothing.
        run.type(string(R.string.email_field_hint), "ada@example").click(string(R.string.submit_email_button_label));

        // Neither the confirmation appears nor does the server get a record; store().email gives
        // null for an address it never saw.
        assertFalse(run.texts().contains(string(R.string.email_confirmation_message)));
        assertNull(run.store().email("ada@example"));
    }

    /**
     * Registers without following the link. It then walks the not-received screen: help opens a
     * web page, back returns to it, and changing the address goes back to the email field.
     */
    @Test
    public void withoutTheEmailTheUserReadsTheHelpPageOrChangesTheAddress() {
        run.registerWithEmail("ada@example.com");

        run.click(string(R.string.email_verification_mail_not_received_button_label)).awaitFragment(EmailNotReceivedFragment.class);
        run.click(string(R.string.email_not_received_need_more_help_button_label)).awaitFragment(WebViewFragment.class);
        // The help page's text must load before going back.
        run.awaitText("Email help").back().awaitFragment(EmailNotReceivedFragment.class);
        run.click(string(R.string.email_not_received_change_email_button_label)).awaitFragment(RegistrationEmailFragment.class);

        // The field still holds the address typed before.
        run.awaitText("ada@example.com");
    }

    /**
     * The followed link activates the device; the reward screen leads to the login, whose
     * trusonafication the user accepts, and the session's token and secret are stored.
     */
    @Test
    public void aFollowedLinkShowsTheRewardAndLogsInToHome() {
        run.registerWithEmail("ada@example.com");

        // The reward screen comes first; the login's trusonafication then opens without further
        // input.
        run.followEmailLink("ada@example.com").awaitFragment(EssentialRewardFragment.class);
        run.await(TrusonaficationActivity.class);
        // Accepting the trusonafication is what lets the login finish on Home.
        HomeActivity home = run.accept().await(HomeActivity.class);

        // The device's token finds the server session. That session must belong to this user's
        // handle and hold the same secret the device stored.
        Store.Session session = run.store().session(home.getSecureDevice().getToken());
        assertEquals(run.store().email("ada@example.com").user.handle.toString(), session.owner);
        assertEquals(session.secret, home.getSecureDevice().getSecret());
        assertEquals(run.store().email("ada@example.com").user.zenteriaId, home.getSecureDevice().getUser().getZenteriaId());
        run.awaitText(string(R.string.home_fragment_name_label).replace("%1$s", "ada"));
    }

    /**
     * One link from outside the app must carry it through registration, the reward and the login,
     * with no email step.
     */
    @Test
    public void aMagicLinkRegistersAndLogsInToHome() {
        Store.MagicRegistration link = run.store().addMagicRegistration("ada@example.eu");
        // resolveActivity checks the manifest's intent filter alone, before the app runs.
        assertEquals(RoutingActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, magicLink(link)), 0).activityInfo.name);

        run.open(magicLink(link)).await(RegistrationActivity.class);
        run.awaitFragment(EssentialRewardFragment.class);
        run.accept().await(HomeActivity.class);

        // Following the magic link alone marks the address verified on the server.
        assertTrue(run.store().email("ada@example.eu").verified);
        // Unlike email registration, this path passes Splash and Welcome before Registration, then
        // the trusonafication.
        assertEquals(List.of(RoutingActivity.class, SplashActivity.class, WelcomeActivity.class, RegistrationActivity.class,
                TrusonaficationActivity.class, HomeActivity.class), run.visited());
    }

    /**
     * Closed on the reward screen, the device is active on the account but not registered in the
     * app; Splash hands a second link on to Welcome all the same.
     */
    @Test
    public void aMagicLinkRegistersADeviceLeftActiveButUnregistered() {
        run.open(magicLink(run.store().addMagicRegistration("ada@example.eu"))).awaitFragment(EssentialRewardFragment.class);
        run.close();

        // A second registration record for the same address, with its own id and nonce.
        run.open(magicLink(run.store().addMagicRegistration("ada@example.eu"))).awaitFragment(EssentialRewardFragment.class);
        run.accept().await(HomeActivity.class);
    }

    /**
     * The server goes away as Registration opens, so the app's device record can't be made.
     */
    @Test
    public void aMagicRegistrationWithoutItsDeviceRecordEndsOnTheFinishingError() {
        // whenStarting runs the action as RegistrationActivity starts, so the server is gone
        // before Registration's first request.
        run.whenStarting(RegistrationActivity.class, () -> run.server().stop());

        run.open(magicLink(run.store().addMagicRegistration("ada@example.eu"))).await(RegistrationActivity.class);
        run.awaitText(string(R.string.generic_oops)).click(string(R.string.generic_dialog_ok_label));

        // After OK on the error the app finishes; activity() is null once no activity is open.
        run.await("the app closed", () -> run.activity() == null);
    }
}

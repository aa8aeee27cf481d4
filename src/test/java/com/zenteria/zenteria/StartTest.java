package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.privacy_policy.PrivacyPolicyActivity;
import com.zenteria.zenteria.ui.activities.registration.RegistrationActivity;
import com.zenteria.zenteria.ui.activities.routing.RoutingActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.terms_and_conditions.TermsAndConditionsActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecuredFragment;
import com.zenteria.zenteria.ui.fragments.device_security.DeviceSecurityFragment;
import com.zenteria.zenteria.ui.fragments.web_view.WebViewFragment;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, from the launcher or a link, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Without a stored device and without a link, RoutingActivity's Branch session has no
     * registration to hand on, so the app opens Welcome without Splash's checks.
     */
    @Test
    public void aFreshInstallOpensWelcome() {
        run.launch().await(WelcomeActivity.class);

        assertEquals(List.of(RoutingActivity.class, WelcomeActivity.class), run.visited());
    }

    /**
     * Splash's checks (root, then attestation through the SafetyNet stand-in, then the SDK's
     * device identifier, which the new device does not have active yet) hand the link's extras on
     * to Welcome, which opens Registration with them.
     */
    @Test
    public void aBranchLinkWithIdNonceAndRegionReachesRegistrationThroughSplash() {
        Store.MagicRegistration link = run.store().addMagicRegistration("ada@example.eu");

        RegistrationActivity registration = run.open(Uri.parse("https://" + string(R.string.branch_deep_link_host)
                + "/register?id=" + link.id + "&nonce=" + link.nonce + "&region=EU")).await(RegistrationActivity.class);

        assertEquals(List.of(RoutingActivity.class, SplashActivity.class, WelcomeActivity.class, RegistrationActivity.class),
                run.visited());
        assertEquals(link.id, registration.getIntent().getStringExtra("id"));
        assertEquals(link.nonce, registration.getIntent().getStringExtra("nonce"));
        assertEquals(Region.EU, registration.getIntent().getSerializableExtra("region_key"));
    }

    @Test
    public void withoutALockScreenGetStartedShowsTheRoadblockUntilOneIsSet() {
        run.lockScreen(false).launch().await(WelcomeActivity.class);

        run.click(string(R.string.welcome_get_started_button_label)).awaitFragment(DeviceSecurityFragment.class);
        run.click(string(R.string.device_security_roadblock_settings_button_label));

        assertEquals(Settings.ACTION_SECURITY_SETTINGS, run.outside().getAction());

        run.lockScreen(true).back().awaitFragment(DeviceSecuredFragment.class);
    }

    /**
     * Branch's session fails without a network, so RoutingActivity sends the unregistered device to
     * Splash, whose error closes the app once it is dismissed.
     */
    @Test
    public void noNetworkOnAFreshInstallShowsTheFinishingError() {
        run.network(false).launch().awaitText(string(R.string.unavailable_internet_connection_message));

        run.click(string(R.string.generic_dialog_ok_label)).await("the app closed", () -> run.activity() == null);
    }

    /**
     * Each page loads from the stand-in server: the screen's progress bar goes once its WebView has
     * loaded it.
     */
    @Test
    public void termsAndPrivacyOpenTheirPagesInWebViewFragment() {
        run.launch().await(WelcomeActivity.class);

        run.click(string(R.string.welcome_terms_and_conditions_link)).await(TermsAndConditionsActivity.class);
        assertPageLoaded(string(R.string.terms_and_conditions_url));

        run.back().await(WelcomeActivity.class);

        run.click(string(R.string.welcome_privacy_policy_link)).await(PrivacyPolicyActivity.class);
        assertPageLoaded(string(R.string.privacy_policy_url));
    }

    private void assertPageLoaded(String url) {
        WebViewFragment page = run.awaitFragment(WebViewFragment.class);
        View progressBar = run.activity().findViewById(R.id.progress_bar);
        run.await("the page loaded", () -> !progressBar.isShown());

        assertEquals(url, shadowOf((WebView) page.requireView().findViewById(R.id.web_view)).getLastLoadedUrl());
        assertFalse(progressBar.isShown());
    }
}

package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.net.Uri;

import com.google.gson.JsonObject;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.routing.RoutingActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.welcome.WelcomeActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/**
 * A registered device's later starts, from RoutingActivity against the stand-in server:
 * the login on launch, a device the server has forgotten, the new-device alert and a gateway deep
 * link.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private Store.User registerAndClose(String address) {
        run.registerAndLogIn(address);
        run.close();
        return run.store().email(address).user;
    }

    /**
     * A build that would fail attestation still gets in, since a registered user skips it; Home
     * shows the user that the server has now.
     */
    @Test
    public void aSecondStartSkipsAttestationAndFetchesTheUser() {
        Store.User user = registerAndClose("ada@example.com");
        user.nickname = "lovelace";
        ShadowBuild.setTags("test-keys");

        run.launch().await(HomeActivity.class);

        run.awaitText(string(R.string.home_fragment_name_label).replace("%1$s", "lovelace"));
        assertEquals(List.of(RoutingActivity.class, SplashActivity.class, HomeActivity.class), run.visited());
    }

    /**
     * The account was deleted elsewhere: the server no longer knows the app's device record, so the
     * app wipes what it kept and starts over.
     */
    @Test
    public void aDeviceTheServerNoLongerKnowsIsWipedAndLandsOnWelcome() {
        run.store().deleteUser(registerAndClose("ada@example.com"));

        run.launch().await(WelcomeActivity.class);

        assertFalse(new LocalPreferences(RuntimeEnvironment.getApplication()).getSettings().isRegistered());
        assertEquals(List.of(RoutingActivity.class, SplashActivity.class, WelcomeActivity.class), run.visited());
    }

    /**
     * Another device registered with the account's address since this one last logged in.
     */
    @Test
    public void aNewerDeviceOnTheAccountShowsTheNewDeviceAlert() {
        registerAndClose("ada@example.com");
        run.store().addDevice("another-device");
        run.store().register("ada@example.com", "another-device");
        run.store().verifyEmail("ada@example.com");

        run.launch().awaitText(string(R.string.new_device_alert_dialog_message));
        run.click(string(R.string.generic_dialog_ok_label)).await(HomeActivity.class);
    }

    @Test
    public void aGatewayLinkPairsItsTruCodeAfterLogin() {
        Store.User user = registerAndClose("ada@example.com");

        run.open(Uri.parse("https://zenteria.example" + string(R.string.deep_link_gateway_suffix_uri) + "?payload=4f1c2a9e7b3d"));

        run.await("the TruCode paired", () -> !run.store().pairedTruCodes().isEmpty());
        JsonObject pairing = run.store().pairedTruCodes().get(0);
        assertEquals("4f1c2a9e7b3d", pairing.get("payload").getAsString());
        assertEquals(user.zenteriaId, pairing.get("identifier").getAsString());
    }
}

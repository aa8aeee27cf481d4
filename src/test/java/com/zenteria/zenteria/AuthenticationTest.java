package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Authentication requests (issue 11): a relying party asks the logged-in user, whose app finds the
 * request on Home and lets the user answer it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    @Rule
    public final AppRun run = new AppRun();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Home polls for requests only once the app's test mode says the run has started.
     */
    @Before
    public void starting() {
        TestingData.getInstance().starting();
    }

    @After
    public void finishing() {
        TestingData.getInstance().finishing();
    }

    private Trusonafication request(String address) {
        Trusonafication request = new Trusonafication();
        request.setEmailAddress(address);
        request.setAction("log in to");
        request.setResource("the shop");
        return run.requestAuthentication("Acme", request);
    }

    private void assertAnswered(Trusonafication created, String status) {
        Store.Trusonafication answered = run.store().trusonafication(created.getId());
        assertEquals(status, answered.status());
    }

    /**
     * Home's poller finds the request; the user accepts it and confirms with a fingerprint, and the
     * server verifies the signed presence; Home plays the acceptance and tells of the request.
     */
    @Test
    public void aRequestFoundWhilePollingIsAcceptedWithAFingerprint() {
        run.registerAndLogIn("ada@example.com");
        run.biometrics(true);
        run.settle(Duration.ofSeconds(2));

        Trusonafication created = request("ada@example.com");
        run.await(TrusonaficationActivity.class);
        run.awaitText("Acme wants to log in to the shop").click(string(R.string.accept_string));
        run.touchFingerprint().await(HomeActivity.class);

        run.await("the acceptance played", () -> run.activity().findViewById(R.id.accept_lottie_animation_view).isShown());
        run.awaitText("Last request: accepted, from Acme for the shop just now");
        assertAnswered(created, "ACCEPTED");
        assertEquals(2, run.store().trusonafication(created.getId()).json.getAsJsonObject("result").get("accepted_level").getAsInt());
    }
}

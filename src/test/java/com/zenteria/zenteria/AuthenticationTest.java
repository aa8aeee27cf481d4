package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;

import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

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

    /**
     * A request made as the user logs in is there when Home opens (Home's own fetch); the user
     * rejects it and Home tells of it.
     */
    @Test
    public void aRequestPendingWhenHomeOpensIsRejected() {
        AtomicReference<Trusonafication> created = new AtomicReference<>();
        run.whenStarting(HomeActivity.class, () -> created.set(request("ada@example.com")));
        run.registerWithEmail("ada@example.com").followEmailLink("ada@example.com").accept();

        run.await(TrusonaficationActivity.class);
        run.awaitText("Acme wants to log in to the shop").click(string(R.string.reject_string));

        run.await(HomeActivity.class);
        run.awaitText("Last request: rejected, from Acme for the shop just now");
        assertAnswered(created.get(), "REJECTED");
    }

    /**
     * The request expires while the prompt waits for an answer: the prompt closes, Home buzzes and
     * tells of the expiry.
     */
    @Test
    public void anUnansweredRequestExpires() {
        run.registerAndLogIn("ada@example.com");
        Trusonafication request = new Trusonafication();
        request.setEmailAddress("ada@example.com");
        request.setAction("log in to");
        request.setResource("the shop");
        request.setExpiresAt(new Date(System.currentTimeMillis() + 8000));
        Trusonafication created = run.requestAuthentication("Acme", request);
        run.await(TrusonaficationActivity.class);
        run.awaitText("Acme wants to log in to the shop");

        run.await(HomeActivity.class);
        run.await("the buzz played", () -> run.activity().findViewById(R.id.buzz_lottie_animation_view).isShown());
        run.awaitText("Last request: expired, from Acme for the shop just now");
        assertAnswered(created, "EXPIRED");
    }

    /**
     * The request asks for an identity document that the user has never scanned: the app discards
     * it (the server rejects it) and offers the upgrade, which the user leaves for later.
     */
    @Test
    public void aRequestForAnIdentityDocumentWithoutOneOffersTheUpgrade() {
        run.registerAndLogIn("ada@example.com");
        Trusonafication request = new Trusonafication();
        request.setEmailAddress("ada@example.com");
        request.setShowIdentityDocument(true);
        Trusonafication created = run.requestAuthentication("Acme", request);

        run.await(SettingsActivity.class);
        run.awaitFragment(ExecutiveUpgradePrimingFragment.class);
        run.awaitText(string(R.string.executive_upgrade_priming_body_label).replace("%1$s", "Acme"));
        assertAnswered(created, "REJECTED");

        run.click(string(R.string.executive_upgrade_priming_dismiss_button_label)).await(HomeActivity.class);
    }
}

package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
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
        run.awaitText("Last request: " + string(R.string.trusonafication_state_timed_out) + ", from Acme for the shop just now");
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
    /**
     * A caller's own activity (SdkCaller) starts the flow by ID: left while it asks, the activity
     * hands the request back as still in progress; started again, the user accepts with the
     * screen lock instead of the fingerprint.
     */
    @Test
    public void startedByIdTheRequestComesBackUnansweredWhenLeftAndIsAcceptedWithTheScreenLock() {
        run.registerAndLogIn("ada@example.com");
        AppRun.SdkCaller caller = run.close().biometrics(true).sdkCaller();
        Trusonafication created = request("ada@example.com");

        new Zenteria().startTrusonaficationActivity(caller, created.getId());
        run.awaitText("Acme wants to log in to the shop").away(() -> { }).await(AppRun.SdkCaller.class);
        Trusonafication left = TrusonaficationParser.getFromIntent(caller.results.get(0));
        assertEquals(created.getId(), left.getId());
        assertEquals(TrusonaficationStatus.IN_PROGRESS, left.getStatus());

        new Zenteria().startTrusonaficationActivity(caller, created.getId());
        run.awaitText("Acme wants to log in to the shop").click(string(R.string.accept_string));
        run.tapFingerprintPromptNegativeButton().unlock().await(AppRun.SdkCaller.class);
        assertEquals(TrusonaficationStatus.ACCEPTED, TrusonaficationParser.getFromIntent(caller.results.get(1)).getStatus());
        assertAnswered(created, "ACCEPTED");
    }

    /**
     * Started for polling, the activity waits for the next request and the user accepts it.
     */
    @Test
    public void startedForPollingTheActivityFindsTheRequestAndTheUserAcceptsIt() {
        run.registerAndLogIn("ada@example.com");
        AppRun.SdkCaller caller = run.close().sdkCaller();

        new Zenteria().startTrusonaficationActivityForPolling(caller);
        run.await(TrusonaficationActivity.class);
        Trusonafication created = request("ada@example.com");
        run.accept().await(AppRun.SdkCaller.class);

        assertEquals(TrusonaficationStatus.ACCEPTED, TrusonaficationParser.getFromIntent(caller.results.get(0)).getStatus());
        assertAnswered(created, "ACCEPTED");
    }

    /**
     * The deprecated calls: the monitor finds a request and shows the SDK's own dialog, accepted
     * with the screen lock; once it is stopped, handleTrusonafication fetches the next one, which
     * the user rejects, and by ID a third one, accepted.
     */
    @Test
    public void theDeprecatedCallsShowTheirDialogAndReportToTheHandler() {
        run.registerAndLogIn("ada@example.com");
        AppRun.SdkCaller caller = run.close().sdkCaller();
        Handler handler = new Handler(caller.fragment);
        Zenteria zenteria = new Zenteria();

        zenteria.monitorForPendingTrusonafication(handler);
        Trusonafication first = request("ada@example.com");
        run.awaitText(string(R.string.accept_string)).click(string(R.string.accept_string)).unlock();
        run.await("the first accepted", () -> handler.outcomes.contains(TrusonaficationStatus.ACCEPTED));
        zenteria.stopPendingTrusonaficationsMonitor();

        Trusonafication second = request("ada@example.com");
        zenteria.handleTrusonafication(handler);
        run.awaitText(string(R.string.reject_string)).click(string(R.string.reject_string));
        run.await("the second rejected", () -> handler.outcomes.contains(TrusonaficationStatus.REJECTED));

        Trusonafication third = request("ada@example.com");
        zenteria.handleTrusonafication(caller.fragment, handler, third.getId());
        run.awaitText(string(R.string.accept_string)).click(string(R.string.accept_string)).unlock();
        run.await("the third accepted", () -> handler.outcomes.size() == 3);

        assertEquals(List.of(TrusonaficationStatus.ACCEPTED, TrusonaficationStatus.REJECTED, TrusonaficationStatus.ACCEPTED), handler.outcomes);
        assertAnswered(first, "ACCEPTED");
        assertAnswered(second, "REJECTED");
        assertAnswered(third, "ACCEPTED");
    }

    /**
     * A caller's handler for the deprecated calls: the caller's fragment shows the request, with
     * the SDK's own dialog; each outcome is kept.
     */
    private static class Handler implements TrusonaficationHandler {
        final List<Object> outcomes = new ArrayList<>();
        private final Fragment fragment;

        Handler(Fragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public Fragment prepare(Trusonafication trusonafication) {
            return fragment;
        }

        @Override
        public Dialog trusonaficationDialog(Trusonafication trusonafication) {
            return null;
        }

        @Override
        public Integer fragmentContainerId() {
            return null;
        }

        @Override
        public void onComplete(TrusonaficationStatus status) {
            outcomes.add(status);
        }

        @Override
        public void onError(Throwable throwable) {
            outcomes.add(throwable);
        }
    }
}

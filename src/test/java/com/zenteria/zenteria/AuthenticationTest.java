package com.zenteria.zenteria;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.standin.Camera;
import com.zenteria.standin.Store;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.code.CodeKeyParser;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.run.AppRun;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeListFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.ExecutiveUpgradePrimingFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.trucode_scanner.TruCodeContainerFragment;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.fragments.camera_permissions.CameraPermissionsFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Authentication requests: a relying party asks the logged-in user, whose app finds the
 * request and lets the user answer it; the SDK's calls for another app on the device; the Scan tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    private static final String PROMPT = "Acme wants to log in to the shop";
    private static final String OTPAUTH = "otpauth://totp/Example:ada?secret=GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ&issuer=Example";

    @Rule
    public final AppRun run = new AppRun();

    @Rule
    public final Camera camera = new Camera();

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String lastRequest(int state) {
        return "Last request: " + string(state) + ", from Acme for the shop just now";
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

    /**
     * Acme's back end asks Ada to log in to the shop.
     */
    private Trusonafication request(Consumer<Trusonafication> more) {
        Trusonafication request = new Trusonafication();
        request.setEmailAddress("ada@example.com");
        request.setAction("log in to");
        request.setResource("the shop");
        more.accept(request);
        return run.requestAuthentication("Acme", request);
    }

    private Trusonafication request() {
        return request(request -> { });
    }

    private JsonObject answer(Trusonafication created, String status) {
        Store.Trusonafication answered = run.store().trusonafication(created.getId());
        assertEquals(status, answered.status());
        return answered.json;
    }

    private static TrusonaficationStatus status(AppRun.SdkCaller caller, int result) {
        return TrusonaficationParser.getFromIntent(caller.results.get(result)).getStatus();
    }

    /**
     * Home's poller finds the request; the user accepts it and confirms with a fingerprint, and the
     * server verifies the signed presence; Home plays the acceptance and tells of the request.
     */
    @Test
    public void aRequestFoundWhilePollingIsAcceptedWithAFingerprint() {
        run.registerAndLogIn("ada@example.com");
        run.biometrics(true).settle(Duration.ofSeconds(2));

        Trusonafication created = request();
        run.awaitText(PROMPT).click(string(R.string.accept_string));
        run.touchFingerprint().await(HomeActivity.class);

        run.await("the acceptance played", () -> run.activity().findViewById(R.id.accept_lottie_animation_view).isShown());
        run.awaitText(lastRequest(R.string.trusonafication_state_accepted));
        assertEquals(2, answer(created, "ACCEPTED").getAsJsonObject("result").get("accepted_level").getAsInt());
    }

    /**
     * A finger's tap on Accept asks for the screen lock once; unlocked, the request is accepted.
     */
    @Test
    public void aFingerTapOnAcceptAsksForTheScreenLockOnce() {
        run.registerAndLogIn("ada@example.com");
        run.settle(Duration.ofSeconds(2));

        Trusonafication created = request();
        run.awaitText(PROMPT).tap(string(R.string.accept_string));
        run.unlock().await(HomeActivity.class);
        answer(created, "ACCEPTED");
    }

    /**
     * A request made as the user logs in is there when Home opens (Home's own fetch); the user
     * rejects it and Home tells of it.
     */
    @Test
    public void aRequestPendingWhenHomeOpensIsRejected() {
        AtomicReference<Trusonafication> created = new AtomicReference<>();
        run.whenStarting(HomeActivity.class, () -> created.set(request()));
        run.registerWithEmail("ada@example.com").followEmailLink("ada@example.com").accept();

        run.awaitText(PROMPT).click(string(R.string.reject_string)).await(HomeActivity.class);
        run.awaitText(lastRequest(R.string.trusonafication_state_rejected));
        answer(created.get(), "REJECTED");
    }

    /**
     * The request expires while the prompt waits for an answer: the prompt closes, Home buzzes and
     * tells of the expiry.
     */
    @Test
    public void anUnansweredRequestExpires() {
        run.registerAndLogIn("ada@example.com");
        Trusonafication created = request(request -> request.setExpiresAt(new Date(System.currentTimeMillis() + 8000)));
        run.awaitText(PROMPT);

        run.await(HomeActivity.class);
        run.await("the buzz played", () -> run.activity().findViewById(R.id.buzz_lottie_animation_view).isShown());
        run.awaitText(lastRequest(R.string.trusonafication_state_timed_out));
        answer(created, "EXPIRED");
    }

    /**
     * The request asks for an identity document that the user has never scanned: the app discards
     * it (the server rejects it) and offers the upgrade in Settings. A request that arrives while
     * Settings is open goes back to Home, which shows it.
     */
    @Test
    public void aRequestForAnIdentityDocumentWithoutOneOffersTheUpgrade() {
        run.registerAndLogIn("ada@example.com");
        Trusonafication created = request(request -> request.setShowIdentityDocument(true));

        run.await(SettingsActivity.class);
        run.awaitFragment(ExecutiveUpgradePrimingFragment.class);
        run.awaitText(string(R.string.executive_upgrade_priming_body_label).replace("%1$s", "Acme"));
        answer(created, "REJECTED");

        Trusonafication next = request();
        run.awaitText(PROMPT).click(string(R.string.reject_string)).await(HomeActivity.class);
        answer(next, "REJECTED");
        assertEquals(List.of(SettingsActivity.class, TrusonaficationActivity.class),
                run.visited().subList(run.visited().size() - 2, run.visited().size()));
    }

    /**
     * A user with a licence on file is asked for it: without it at hand the user declines the scan,
     * which rejects the request; the next one is accepted with the scanned licence.
     */
    @Test
    public void aRequestForTheLicenceIsRejectedWithoutItAndAcceptedWithItsScan() throws Exception {
        run.registerAndLogIn("ada@example.com");
        run.store().addIdentityDocument(run.store().email("ada@example.com").user.deviceIdentifiers.iterator().next(),
                JsonParser.parseString("{\"type\": \"AAMVA_DRIVERS_LICENSE\", \"verification_status\": \"UNVERIFIED\"}").getAsJsonObject());

        Trusonafication declined = request(request -> request.setShowIdentityDocument(true));
        run.accept().click(string(R.string.trusonafication_license_scan_unavailable_id_button_label));
        run.awaitText(string(R.string.identity_document_not_available_title)).click(string(R.string.generic_dialog_ok_label));
        run.await(HomeActivity.class);
        run.awaitText(lastRequest(R.string.trusonafication_state_rejected));
        answer(declined, "REJECTED");

        Trusonafication scanned = request(request -> request.setShowIdentityDocument(true));
        run.accept();
        camera.show(BarcodeFormat.PDF_417, Camera.LICENCE, 600, 200);
        run.await(HomeActivity.class);
        run.awaitText(lastRequest(R.string.trusonafication_state_accepted));
        assertEquals(3, answer(scanned, "ACCEPTED").getAsJsonObject("result").get("accepted_level").getAsInt());
    }

    /**
     * Another app's activity (SdkCaller) starts the flow by ID: left while it asks, the activity
     * hands the request back as still in progress; started again, the user accepts with the
     * screen lock instead of the fingerprint.
     */
    @Test
    public void startedByIdTheRequestComesBackUnansweredWhenLeftAndIsAcceptedWithTheScreenLock() {
        run.registerAndLogIn("ada@example.com");
        AppRun.SdkCaller caller = run.close().biometrics(true).sdkCaller();
        Trusonafication created = request();

        new Zenteria().startTrusonaficationActivity(caller, created.getId());
        run.awaitText(PROMPT).away(() -> { }).await(AppRun.SdkCaller.class);
        assertEquals(created.getId(), TrusonaficationParser.getFromIntent(caller.results.get(0)).getId());
        assertEquals(TrusonaficationStatus.IN_PROGRESS, status(caller, 0));

        new Zenteria().startTrusonaficationActivity(caller, created.getId());
        run.awaitText(PROMPT).click(string(R.string.accept_string));
        run.tapFingerprintPromptNegativeButton().unlock().await(AppRun.SdkCaller.class);
        assertEquals(TrusonaficationStatus.ACCEPTED, status(caller, 1));
        answer(created, "ACCEPTED");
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
        Trusonafication created = request();
        run.accept().await(AppRun.SdkCaller.class);

        assertEquals(TrusonaficationStatus.ACCEPTED, status(caller, 0));
        answer(created, "ACCEPTED");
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
        Trusonafication first = request();
        run.awaitText(PROMPT).click(string(R.string.accept_string)).unlock();
        run.await("the first accepted", () -> handler.outcomes.size() == 1);
        zenteria.stopPendingTrusonaficationsMonitor();

        Trusonafication second = request();
        zenteria.handleTrusonafication(handler);
        run.awaitText(PROMPT).click(string(R.string.reject_string));
        run.await("the second rejected", () -> handler.outcomes.size() == 2);

        Trusonafication third = request();
        zenteria.handleTrusonafication(caller.fragment, handler, third.getId());
        run.awaitText(PROMPT).click(string(R.string.accept_string)).unlock();
        run.await("the third accepted", () -> handler.outcomes.size() == 3);

        assertEquals(List.of(TrusonaficationStatus.ACCEPTED, TrusonaficationStatus.REJECTED, TrusonaficationStatus.ACCEPTED),
                handler.outcomes);
        answer(first, "ACCEPTED");
        answer(second, "REJECTED");
        answer(third, "ACCEPTED");
    }

    /**
     * A request that asks for no prompt, presence or document is accepted at once, though the
     * handler prepares no fragment for it.
     */
    @Test
    public void aRequestNeedingNoPromptIsAcceptedWithoutAFragment() {
        run.registerAndLogIn("ada@example.com");
        Handler handler = new Handler(null);
        Trusonafication created = request(request -> {
            request.setPrompt(false);
            request.setUserPresence(false);
        });

        new Zenteria().handleTrusonafication(handler);

        run.await("the request answered", () -> handler.outcomes.size() == 1);
        assertEquals(List.of(TrusonaficationStatus.ACCEPTED), handler.outcomes);
        answer(created, "ACCEPTED");
    }

    /**
     * The Scan tab asks for the camera, then pairs a scanned TruCode for the user.
     */
    @Test
    public void theScanTabAsksForTheCameraThenPairsAScannedTruCode() throws Exception {
        HomeActivity home = run.registerAndLogIn("ada@example.com");
        run.awaitText(string(R.string.scan_code_menu_title)).click(string(R.string.scan_code_menu_title));
        run.awaitFragment(CameraPermissionsFragment.class);
        run.click(string(R.string.camera_permission_fragment_allow_button_label)).allowCamera();
        run.awaitFragment(TruCodeContainerFragment.class);

        camera.show(BarcodeFormat.QR_CODE, "4f1c2a9e7b3d", 300, 300);

        run.await("the TruCode paired", () -> !run.store().pairedTruCodes().isEmpty());
        assertEquals(home.getSecureDevice().getUser().getZenteriaId(), run.store().pairedTruCodes().get(0).get("identifier").getAsString());
        assertEquals("4f1c2a9e7b3d", run.store().pairedTruCodes().get(0).get("payload").getAsString());
    }

    /**
     * After two answered requests the Scan tab first offers tilt to scan. A QR code of another kind
     * shows the incorrect-QR dialog; an otpauth one adds its code, which the codes tab shows.
     */
    @Test
    public void theScanTabTellsOfAForeignQrCodeAndAddsAnOtpauthCode() throws Exception {
        run.registerAndLogIn("ada@example.com");
        LocalPreferences preferences = new LocalPreferences(RuntimeEnvironment.getApplication());
        preferences.increaseTrucodeCounter();
        preferences.increaseTrucodeCounter();
        run.camera().awaitText(string(R.string.scan_code_menu_title)).click(string(R.string.scan_code_menu_title)).awaitText(string(R.string.tilt_to_scan_title));
        run.click(string(R.string.got_it)).awaitFragment(TruCodeContainerFragment.class);

        camera.show(BarcodeFormat.QR_CODE, "https://example.com/", 300, 300);
        run.awaitText(string(R.string.incorrect_qr_type_scanned_error_title));
        camera.show(BarcodeFormat.QR_CODE, OTPAUTH, 300, 300);
        run.click(string(R.string.generic_dialog_ok_label)).awaitFragment(CodeListFragment.class);

        assertEquals(List.of(CodeKeyParser.parse(OTPAUTH)), preferences.getSettings().getTotpKeys());
    }

    /**
     * A computer's single-scan payload pairs its TruCode; once the computer's request is accepted,
     * its one-time code is added under the computer's name.
     */
    @Test
    public void aScannedComputerPayloadPairsItAndItsAcceptedRequestAddsItsCode() throws Exception {
        run.registerAndLogIn("ada@example.com");
        run.camera().awaitText(string(R.string.scan_code_menu_title)).click(string(R.string.scan_code_menu_title)).awaitFragment(TruCodeContainerFragment.class);

        camera.show(BarcodeFormat.QR_CODE, "{\"v\": 1, \"tc\": \"4f1c2a9e7b3d\", \"otp\": \"" + OTPAUTH + "\"}", 300, 300);
        run.await("the computer paired", () -> !run.store().pairedTruCodes().isEmpty());
        assertEquals("4f1c2a9e7b3d", run.store().pairedTruCodes().get(0).get("payload").getAsString());

        Trusonafication created = request();
        run.accept().await(HomeActivity.class);
        run.awaitText(lastRequest(R.string.trusonafication_state_accepted));
        answer(created, "ACCEPTED");
        LocalPreferences preferences = new LocalPreferences(RuntimeEnvironment.getApplication());
        assertEquals(string(R.string.windows_computer), preferences.getSettings().getTotpKeys().get(0).getIssuer());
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

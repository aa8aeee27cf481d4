/*
 * Runs one trusonafication flow and hands its outcome back as the activity result. onCreate reads
 * an ID or a full trusonafication from the intent and builds credentials, a listener, a poller and
 * a presence provider that reports to the listener's delegate. onPostCreate then starts the flow
 * once: by ID, by trusonafication, or by adding the poller as a lifecycle observer. User presence
 * goes through a biometric dialog or the device credential screen, and the results come back to
 * TruPresenceProvider. The reportResultDuringOnStop flag decides whether onStop reports; every
 * explicit report clears it, and so does leaving for another activity until onActivityResult sets
 * it again.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.activity;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationPhrase;
import com.zenteria.android.trucode.trusonafication.v2.delegate.TrusonaficationDelegate;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.android.trucode.trusonafication.v2.polling.MultipleTrusonaficationListener;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationPoller;
import com.zenteria.android.trucode.trusonafication.v2.presence.TruPresenceProvider;
import com.zenteria.android.trucode.trusonafication.v2.presence.biometric.Biometric;
import com.zenteria.android.trucode.trusonafication.v2.presence.biometric.BiometricErrorCode;
import com.zenteria.android.trucode.trusonafication.v2.presence.biometric.BiometricEventListener;
import com.zenteria.android.trucode.trusonafication.v2.ui.presence.AuthStatus;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationActivity extends AppCompatActivity implements TrusonaficationActivityInterface, TruPresenceProvider.PresenceProvider,
        BiometricEventListener {

    // ID for redirecting to/from Native user auth
    public static final int NATIVE_USER_PRESENCE_CODE = 200;

    // Intent parameter key for Trusonafications to be processed
    public static final String TRUSONAFICATION_ID_KEY = "trusonafication_id";

    // Intent parameter key for holding the domain settings
    public static final String DOMAIN_KEY = "domain";

    // Used for returning error information of the activity execution
    public static final String ERROR_KEY = "error";

    // ID used when calling the activity for result
    public static final int TRUSONAFICATION_ACTIVITY_REQUEST_CODE = 8573;

    // Savedinstance key for whether or not the activity has started
    public static final String STARTED_KEY = "has_started";

    // Static logging infrastructure
    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationActivity.class);

    /**
     * Created in onCreate and added as a lifecycle observer there, so it follows the activity's
     * lifecycle.
     */
    private Biometric biometric;

    /**
     * Set by initialize, then saved and restored, so a recreated activity does not start the flow
     * a second time.
     */
    private boolean hasStarted;

    private KeyguardManager keyguardManager;
    // truCredentials values
    private TruCredentials truCredentials;

    // TruPresenceProvider that handles biometric and native user presence
    private TruPresenceProvider truPresenceProvider;

    // Trusonafication model
    private Trusonafication trusonafication;

    // Delegate that handles parsed models and does necessary processing
    private TrusonaficationDelegate trusonaficationDelegate;

    // ID received as intent parameter
    private UUID trusonaficationId;

    // Poller for grabbing the next awaiting trusonafication
    private TrusonaficationPoller trusonaficationPoller;

    /**
     * While true, onStop reports the current state and finishes. Every report method and
     * startActivityForResult clear it, and onActivityResult sets it again.
     */
    private boolean reportResultDuringOnStop = true;

    /**
     * Builds credentials from the domain settings alone and passes them through
     * CredentialsProvider. The intent must carry extras, since getExtras() returns null when it
     * has none.
     */
    private TruCredentials getTruCredentials() {
        DomainSettings domainSettings =
                (DomainSettings) getIntent()
                        .getExtras()
                        .getSerializable(DOMAIN_KEY);

        TruCredentials reference = TruCredentialsBuilder
                .newBuilder()
                .withoutClone()
                .withoutApiSecret()
                .withoutApiToken()
                .withDomainSettings(domainSettings)
                .noMoreConfiguration()
                .build();

        return new CredentialsProvider()
                .transform(reference);
    }

    /**
     * onRestoreInstanceState runs before onPostCreate, so a restored hasStarted is already in
     * place when this check runs.
     */
    void doOnPostCreateSetup() {

        // If the activity gets destroyed then recreated, we can determine if it already has a trusonafication
        // If true, then no need to re-initialize
        if (!hasStarted) {
            logger.debug("A trusonafication has not been received by the activity. Initializing trusonafication process.");

            initialize();
        } else {
            logger.debug("Activity had already started trusonafication flow");
        }
    }

    @Override
    public Integer getFragmentContainerId() {
        return R.id.container;
    }

    @Override
    public Lifecycle getLifeCycle() {
        return getLifecycle();
    }

    /**
     * The ID wins when both an ID and a trusonafication were passed in; polling is used only when
     * neither was.
     */
    void initialize() {
        logger.debug("@initialize");

        // If the TrusonaficationActivity was started with an ID
        if (null != trusonaficationId) {
            logger.debug("Handling trusonafication by ID");

            trusonaficationDelegate.onNext(trusonaficationId);
        } // If the TrusonaficationActivity was started with a Trusonafication
        else if (null != trusonafication) {
            logger.debug("Handling a specific trusonafication");

            logger.trace("Handling a specific trusonafication: {}", trusonafication);

            trusonaficationDelegate.onNext(trusonafication);
        } else { // No Id or parameters were passed in
            logger.debug("No trusonafication ID present: Polling for trusonafications");

            // From here on the poller is driven by the activity lifecycle, not by a direct call.
            getLifeCycle()
                    .addObserver(trusonaficationPoller);
        }

        // Set on every path, including polling, so a restore never starts the flow twice.
        hasStarted = true;
    }

    @Override
    public boolean isBiometricAuthenticationAvailable() {
        return biometric.canAuthenticate();
    }

    @Override
    public boolean isNativeAuthenticationAvailable() {

        // createConfirmDeviceCredentialIntent returns null when no secure lock screen is set, so a
        // null intent means no native check is possible. The title and description strings serve
        // only this probe.
        return null != keyguardManager
                && null != keyguardManager.createConfirmDeviceCredentialIntent("title", "desc");
    }

    @Override
    public void loadFragment(Fragment fragment) {

        // The fragment replaces the container's content and is tagged with its class name.
        // Committing now applies the change before returning, and allowing state loss lets it run
        // after onSaveInstanceState.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        getFragmentContainerId(),
                        fragment,
                        fragment
                                .getClass()
                                .getName())
                .commitNowAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Returning from the launched screen re-arms onStop reporting, which
        // startActivityForResult cleared when the screen opened.
        reportResultDuringOnStop = true;

        super.onActivityResult(requestCode, resultCode, data);

        logger.debug("@onActivityResult(requestCode => {}, resultCode => {}, Intent)", requestCode, resultCode);

        // Call the TruPresenceProvider so that presence can handle the result accordingly
        truPresenceProvider.processPresenceResult(requestCode, resultCode);
    }

    @Override
    public void onBiometricError(@NonNull BiometricErrorCode biometricErrorCode, String string) {

        // The dialog is cancelled before the result is routed, so no further biometric callbacks
        // follow this error.
        biometric.cancelAuthentication();

        // CANCELLED, TIME_OUT and TOO_MANY_ATTEMPTS fall through to GENERIC_ERROR and all count as
        // REJECTED. Only ALTERNATIVE_METHOD_REQUESTED maps to CANCELED, and any other code yields
        // no presence result here.
        switch (biometricErrorCode) {
            case CANCELLED:

            case TIME_OUT:

            case TOO_MANY_ATTEMPTS:

            case GENERIC_ERROR:
                // Uses the trusonafication field that promptForUserPresence set before the dialog
                // was shown.
                truPresenceProvider.processPresenceResult(AuthStatus.REJECTED, trusonafication);
                break;

            case ALTERNATIVE_METHOD_REQUESTED:
                truPresenceProvider.processPresenceResult(AuthStatus.CANCELED, trusonafication);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        logger.debug("@onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trusonafication);

        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // The activity acts as both context and event listener, and the main-thread executor is
        // the one the Biometric is given for its work.
        biometric = new Biometric(
                this,
                this,
                ContextCompat.getMainExecutor(this)
        );

        getLifecycle()
                .addObserver(biometric);

        // Check for the ID parameter
        if (getIntent().hasExtra(TRUSONAFICATION_ID_KEY)) {

            String idString = getIntent().getStringExtra(TrusonaficationActivity.TRUSONAFICATION_ID_KEY);

            // UUID.fromString throws IllegalArgumentException when the string is not a valid UUID,
            // so the ID extra must be well formed.
            trusonaficationId = UUID.fromString(idString);

            logger.debug("Trusonafication ID received: {}",
                    trusonaficationId
            );
        }

        // Check for a Trusonafication
        if (getIntent().hasExtra("trusonafication_key")) {

            // The same "trusonafication_key" key is used for the input extra, the saved state and
            // the result intents.
            trusonafication = TrusonaficationParser.getFromIntent(
                    getIntent()
            );

            logger.debug("Trusonafication received");
            logger.trace("Trusonafication received: {}", trusonafication);
        }

        // Credentials come first because both the listener and the poller take them.
        truCredentials = getTruCredentials();

        MultipleTrusonaficationListener multipleTrusonaficationListener =
                new MultipleTrusonaficationListener(
                        this,
                        truCredentials);

        trusonaficationPoller = new TrusonaficationPoller(
                multipleTrusonaficationListener,
                truCredentials
        );

        // The listener's delegate runs the flow in every mode, so that presence reports to the
        // delegate that holds the trusonafication.
        trusonaficationDelegate = multipleTrusonaficationListener.getTrusonaficationDelegate();

        // Presence results go to the same delegate that initialize feeds, so they reach the
        // delegate holding the trusonafication.
        truPresenceProvider = new TruPresenceProvider(
                this,
                trusonaficationDelegate
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presence provider once the activity is gone.
        truPresenceProvider.destroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {

        logger.debug("@onPostCreate");

        super.onPostCreate(savedInstanceState);

        // Runs after state restore, so a recreated activity takes the already-started branch.
        doOnPostCreateSetup();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        logger.debug("@onRestoreInstanceState");

        super.onRestoreInstanceState(savedInstanceState);

        // Test if the activity has already been started
        hasStarted = savedInstanceState.getBoolean(STARTED_KEY, false);

        // Test to see if a trusonafication's data can be reconstructed
        if (savedInstanceState.containsKey("trusonafication_key")) {

            // Regenerate the trusonafication from the string inside the savedInstanceState
            trusonafication = TrusonaficationParser.getFromBundle(savedInstanceState);

            // onCreate built a fresh delegate, so it receives the restored trusonafication here
            // before the flow continues.
            trusonaficationDelegate.updateTrusonaficationReference(trusonafication);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        logger.debug("@onSaveInstanceState");

        // Read back in onRestoreInstanceState and defaults to false there when it is absent.
        outState.putBoolean(STARTED_KEY, hasStarted);

        // If there is a current trusonafication, convert it to JSON and add to outState
        if (null != trusonafication) {
            // Stored as JSON, which TrusonaficationParser.getFromBundle turns back into a model on
            // restore.
            String tru = trusonafication.toJson();

            outState.putString(
                    "trusonafication_key",
                    tru
            );
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // if the Activity completed successfully then the flag will be set to false
        if (reportResultDuringOnStop) {
            // A held trusonafication is reported as it stands; failing that, an ID is reported as
            // IN_PROGRESS. With neither, as in polling before anything arrives, nothing is
            // reported and the activity is not finished here.
            if (null != trusonafication) {
                reportTrusonaficationOutcome(
                        trusonafication
                );

            } else if (null != trusonaficationId) {
                reportTrusonaficationOutcome(TrusonaficationStatus.IN_PROGRESS);
            }
        }
    }

    @Override
    public void onSuccessfulBiometricAuth() {
        // Hands on the trusonafication kept by promptForUserPresence.
        truPresenceProvider.processPresenceResult(
                AuthStatus.SUCCEEDED,
                trusonafication
        );
    }

    @Override
    public void promptForUserPresence(Trusonafication trusonafication) {
        // Kept for the biometric callbacks, which hand it on, also when started by ID or polling.
        this.trusonafication = trusonafication;
        // The field must be set before the provider shows any dialog, because the biometric
        // callbacks read it.
        truPresenceProvider.promptForUserPresence(trusonafication);
    }

    @Override
    public void reportError(@Nullable Trusonafication trusonafication, Throwable cause) {
        logger.debug("@reportError");

        Intent activityOutcome = new Intent();

        // The trusonafication is optional here, while the error is always added.
        if (null != trusonafication) {
            activityOutcome.putExtra(
                    "trusonafication_key",
                    trusonafication.toJson()
            );
        }

        activityOutcome.putExtra(
                ERROR_KEY,
                cause
        );

        // Cleared before finishing so that onStop does not set a second result over this one. The
        // result code stays RESULT_OK, and callers tell an error apart by the ERROR_KEY extra.
        reportResultDuringOnStop = false;

        // Set the result for execution completion
        setResult(RESULT_OK, activityOutcome);
        finish();
    }

    @Override
    public void reportTrusonaficationOutcome(Trusonafication trusonafication) {
        logger.debug("@reportTrusonaficationOutcome(Trusonafication)");
        logger.trace("Trusonafication -> {}", trusonafication);

        reportResultDuringOnStop = false;

        Intent activityOutcome = new Intent();

        // The trusonafication must be non-null, since toJson is called on it directly.
        activityOutcome.putExtra("trusonafication_key", trusonafication.toJson());

        // Set the result for execution completion
        setResult(RESULT_OK, activityOutcome);
        finish();
    }

    @Override
    public void showBiometricPrompt(Trusonafication trusonafication) {
        TrusonaficationPhrase phrase = new TrusonaficationPhrase(trusonafication);

        String relyingParty = trusonafication
                .getRelyingParty();

        // The phrase built from the trusonafication supplies the dialog title.
        String title = phrase.getForUserAuth(this);

        String negativeButtonText = getString(R.string.biometric_prompt_negative_button_label);

        biometric.showBiometricDialog(
                relyingParty,
                title,
                negativeButtonText
        );
    }

    @Override
    public void showNativePrompt(Trusonafication trusonafication) {

        String description =
                new TrusonaficationPhrase(trusonafication)
                        .getForUserAuth(this);

        String relyingParty = trusonafication.getRelyingParty();

        // The relying party becomes the credential screen's title and the phrase its description.
        // isNativeAuthenticationAvailable probes the same call to tell whether this intent can be
        // built.
        Intent intent = keyguardManager
                .createConfirmDeviceCredentialIntent(
                        relyingParty,
                        description
                );

        // The outcome comes back through onActivityResult with NATIVE_USER_PRESENCE_CODE and goes
        // on to the presence provider there.
        startActivityForResult(
                intent,
                NATIVE_USER_PRESENCE_CODE
        );
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The onStop that fires when the launched screen covers this one must not report and
        // finish, so every launch for a result clears the flag.
        reportResultDuringOnStop = false;

        super.startActivityForResult(intent, requestCode);
    }

    /**
     * The result holds the trusonafication ID, when one exists, under TRUSONAFICATION_ID_KEY, and
     * the trusonafication with that ID and the status where callers read it.
     */
    @Override
    public void reportTrusonaficationOutcome(TrusonaficationStatus trusonaficationStatus) {
        logger.debug("@reportTrusonaficationOutcome");

        reportResultDuringOnStop = false;

        Intent resultIntent =
                new Intent();

        // Without an ID the result carries no extras, only RESULT_OK.
        if (null != trusonaficationId) {
            resultIntent.putExtra(TRUSONAFICATION_ID_KEY,
                    trusonaficationId
            );

            // Builds a model that holds only the ID. A UUID's text has only hex digits and
            // hyphens, so it needs no JSON escaping; for example, status IN_PROGRESS gives JSON
            // with this ID and that status under "trusonafication_key".
            Trusonafication outcome = TrusonaficationParser.getFromJson("{\"id\": \"" + trusonaficationId + "\"}");
            outcome.setStatus(trusonaficationStatus);
            resultIntent.putExtra("trusonafication_key", outcome.toJson());
        }

        setResult(TrusonaficationActivity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public AppCompatActivity getActivity() {
        // The activity itself serves the interface as both activity and context.
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}

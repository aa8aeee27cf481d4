/*
 * Coordinates one Trusonafication from arrival to outcome: it is received directly or fetched by
 * id, identity documents are fetched first when the Trusonafication asks to show one, and then
 * expiration polling, sensors and the confirmation prompt start. Accepting the prompt leads to the
 * activity's user-presence check, then the driver license scanner, and finally an accept, reject
 * or discard sent through the response sender. Every collaborator is built in the constructor with
 * this delegate as its listener, so each result re-enters through one of the interface methods.
 * Those callbacks share the trusonafication field, so it must be set by onNext or
 * updateTrusonaficationReference before any of them run. Each ending goes through onCompletion
 * before the activity receives the outcome or error.
 */
package com.zenteria.android.trucode.trusonafication.v2.delegate;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.trusonafication.UserPresence;
import com.zenteria.android.trucode.trusonafication.exception.InvalidIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.UnavailableDeviceSecurityException;
import com.zenteria.android.trucode.trusonafication.v2.identity.IdentityDocumentListener;
import com.zenteria.android.trucode.trusonafication.v2.identity.IdentityDocumentRequester;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;
import com.zenteria.android.trucode.trusonafication.v2.listeners.DriverLicenseScanResultListener;
import com.zenteria.android.trucode.trusonafication.v2.listeners.PresenceCheckResultListener;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationCompletionListener;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationPromptResultListener;
import com.zenteria.android.trucode.trusonafication.v2.polling.NextTrusonafication;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationExpirationListener;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationExpirationPoller;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationListener;
import com.zenteria.android.trucode.trusonafication.v2.response.TrusonaficationResponseListener;
import com.zenteria.android.trucode.trusonafication.v2.response.TrusonaficationResponseSender;
import com.zenteria.android.trucode.trusonafication.v2.sensors.SpatialSensorProvider;
import com.zenteria.android.trucode.trusonafication.v2.ui.TrusonaficationUIHandler;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizationsReference;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

/**
 * Implementing every listener interface lets each collaborator call back into the one object that
 * holds the current Trusonafication and activity.
 */
public class TrusonaficationDelegate implements
    DefaultLifecycleObserver,
    IdentityDocumentListener,
    TrusonaficationPromptResultListener,
    PresenceCheckResultListener,
    DriverLicenseScanResultListener,
    TrusonaficationExpirationListener,
    TrusonaficationResponseListener,
    TrusonaficationListener {

    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationDelegate.class);

    private IdentityDocumentRequester identityDocumentRequester;

    private NextTrusonafication nextTrusonafication;

    private SpatialSensorProvider spatialSensorProvider;

    private TrusonaficationCompletionListener trusonaficationCompletionListener;

    private TrusonaficationExpirationPoller trusonaficationExpirationPoller;

    /**
     * The Trusonafication being processed; it is null until onNext(Trusonafication) or
     * updateTrusonaficationReference assigns it, and most callbacks dereference it directly.
     */
    private Trusonafication trusonafication;

    /**
     * Cleared in onDestroy; onErrorFetchingTrusonafication is the only method here that checks it
     * for null before use.
     */
    private TrusonaficationActivityInterface trusonaficationActivity;

    private TrusonaficationResponseSender trusonaficationResponseSender;

    private TrusonaficationUIHandler trusonaficationUIHandler;

    /**
     * Credentials go to every network-facing collaborator, and this delegate is passed as their
     * listener so their results come back through the methods below.
     */
    public TrusonaficationDelegate(@NonNull final TrusonaficationActivityInterface trusonaficationActivity, @NonNull final TruCredentials credentials, @NonNull final TrusonaficationCompletionListener trusonaficationCompletionListener) {
        this.trusonaficationActivity = trusonaficationActivity;
        this.trusonaficationCompletionListener = trusonaficationCompletionListener;
        this.identityDocumentRequester = new IdentityDocumentRequester(credentials, this);
        this.trusonaficationExpirationPoller = new TrusonaficationExpirationPoller(credentials, this);
        this.spatialSensorProvider = new SpatialSensorProvider(this.trusonaficationActivity.getContext());
        this.trusonaficationResponseSender = new TrusonaficationResponseSender(credentials, this);
        this.trusonaficationUIHandler = new TrusonaficationUIHandler(this.trusonaficationActivity, TrusonaficationUICustomizationsReference.get());
        this.nextTrusonafication = new NextTrusonafication(credentials, this);
        // Registering the delegate lets onDestroy cancel the pending response and stop sensors;
        // the poller is registered too so it receives the same lifecycle events.
        trusonaficationActivity.getLifeCycle().addObserver(this);
        trusonaficationActivity.getLifeCycle().addObserver(this.trusonaficationExpirationPoller);
    }

    // Set of callbacks/logic flow points internal and external to the Trusonafication process.
    //
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Pending response work and sensors are stopped first, while their owners are still
        // reachable, and then the activity reference is released.
        this.trusonaficationResponseSender.cancelResponse();
        this.spatialSensorProvider.stopSensors();
        this.trusonaficationActivity = null;
    }
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        logger.debug("@onStart");
    }
    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        logger.debug("@onStop");
    }

    // region ::   TrusonaficationListener
    @Override
    public void onTrusonafication(final Trusonafication trusonafication) {
        // Routing pushed Trusonafications through onNext makes them follow the same path as ones
        // fetched by id.
        this.onNext(trusonafication);
    }

    /**
     * The fetch is handed to NextTrusonafication, which was built with this delegate as its
     * listener.
     */
    public void onNext(final UUID trusonaficationId) {
        this.nextTrusonafication.getAsync(trusonaficationId);
    }
    public void onNext(final Trusonafication trusonafication) {
        // Stored before branching because startProcessing and every later callback read this field
        // rather than the parameter.
        this.trusonafication = trusonafication;
        logger.debug("onNext(Trusonafication)");
        logger.trace("trusonafication: {}", trusonafication);
        // When an identity document is required, processing pauses until onIdentityDocuments or
        // onErrorFetchingDocuments is called; otherwise the prompt flow starts at once.
        if (trusonafication.isShowIdentityDocument()) {
            this.identityDocumentRequester.getAsync();
        } else {
            this.startProcessing();
        }
    }

    // endregion :: TrusonaficationListener

    // region: TrusonaficationPromptResultListener/UIHandler callback implementation
    @Override
    public void onTrusonaficationPromptResult(final boolean trusonaficationAccepted) {
        logger.debug("@onTrusonaficationPromptResult");
        // Acceptance hands off to the activity's presence check, whose result returns through
        // onPresenceCheckResult; a declined prompt is reported as a rejection by id.
        if (trusonaficationAccepted) {
            trusonaficationActivity.promptForUserPresence(trusonafication);
        } else {
            this.trusonaficationResponseSender.reject(this.trusonafication.getId());
        }
    }
    // endregion :: TrusonaficationPromptResultListener/UIHandler callback implementation


    // region:: PresenceCheckResultListener/BiometricHandler callback implementation

    /**
     * Process the results of the user presence verification.
     *
     * @param userPresence results of biometrics default behavior, e.g. presence verified, canceled by user, skipped, unavailable.
     */
    @Override
    public void onPresenceCheckResult(final UserPresence userPresence) {
        logger.debug("@onPresenceCheckResult(UserPresence) => {}", userPresence);
        // VERIFIED and SKIPPED continue the same way, CANCELED becomes a rejection and UNAVAILABLE
        // discards the request; any other value does nothing here.
        switch (userPresence) {
            case VERIFIED:
            case SKIPPED:
                // Expiration polling is requested again for the current Trusonafication before the
                // scanner is shown; the scanner's outcome arrives through the
                // DriverLicenseScanResultListener methods.
                this.trusonaficationExpirationPoller.pollForExpiration(this.trusonafication);
                trusonaficationUIHandler.showDriverLicenseScanner(this, trusonafication);
                break;
            case CANCELED:
                this.trusonaficationResponseSender.reject(this.trusonafication.getId());
                break;
            case UNAVAILABLE:
                // Both handler paths report the same UnavailableDeviceSecurityException, so the
                // client sees one outcome whether or not the discard call succeeded.
                this.trusonaficationResponseSender.discard(this.trusonafication.getId(), new TrusonaficationResponseSender.DiscardHandler() {
                    @Override
                    public void onDiscard(Response<Void> voidResponse) {
                        TrusonaficationDelegate.this.onError(new UnavailableDeviceSecurityException());
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        TrusonaficationDelegate.this.onError(new UnavailableDeviceSecurityException());
                    }
                });
                break;
        }
    }
    // endregion :: PresenceCheckResultListener/BiometricHandler callback implementation


    // region: DriverLicenseScanResultListener callback implementation
    @Override
    public void onDriverLicenseScanError(final Throwable error) {
        logger.debug("@onDriverLicenseScanError");
        // As in the other discard paths, success and failure of the discard both end in an
        // InvalidIdentityDocumentException reported through onError.
        this.trusonaficationResponseSender.discard(this.trusonafication.getId(), new TrusonaficationResponseSender.DiscardHandler() {
            @Override
            public void onDiscard(Response<Void> voidResponse) {
                TrusonaficationDelegate.this.onError(new InvalidIdentityDocumentException());
            }
            @Override
            public void onError(Throwable throwable) {
                TrusonaficationDelegate.this.onError(new InvalidIdentityDocumentException());
            }
        });
    }
    @Override
    public void onDriverLicenseScanResult(DriversLicenseScanResult driversLicenseScanResult) {
        logger.debug("@onDriverLicenseScanResult");
        // Only the Trusonafication is sent with the acceptance; the scan result parameter is not
        // read, which makes this path match the skipped-scan path.
        this.trusonaficationResponseSender.accept(this.trusonafication);
    }
    @Override
    public void onDriverLicenseScanSkipped() {
        logger.debug("@onDriverLicenseScanSkipped");
        this.trusonaficationResponseSender.accept(this.trusonafication);
    }
    // endregion::DriverLicenseScanResultListener callback implementation

    /**
     * Discards the Trusonafication and reports an invalid identity document.
     */
    @Override
    public void handleFailureToProcessExTruso() {
        // The discard outcome is ignored in favour of a fixed InvalidIdentityDocumentException,
        // reported through the delegate's own onError.
        logger.debug("@handleFailureToProcessExTruso");
        this.trusonaficationResponseSender.discard(this.trusonafication.getId(), new TrusonaficationResponseSender.DiscardHandler() {
            @Override
            public void onDiscard(Response<Void> response) {
                TrusonaficationDelegate.this.onError(new InvalidIdentityDocumentException());
            }
            @Override
            public void onError(Throwable throwable) {
                TrusonaficationDelegate.this.onError(new InvalidIdentityDocumentException());
            }
        });
    }

    // region :: TrusonaficationResponseListener callback implementation

    /**
     * Completes the process and reports the Trusonafication with its end status.
     *
     * @param trusonaficationStatus ended process status
     */
    @Override
    public void onTrusonaficationCompleted(final TrusonaficationStatus trusonaficationStatus) {
        logger.debug("onTrusonaficationCompleted({})", trusonaficationStatus.name());
        // onCompletion runs before the status is written, so sensors stop, the completion listener
        // fires and sticky events are cleared before the activity sees the outcome; the status and
        // timestamp are set on the local object only.
        this.onCompletion();
        trusonafication.setStatus(trusonaficationStatus);
        trusonafication.setUpdatedAt(new Date());
        trusonaficationActivity.reportTrusonaficationOutcome(trusonafication);

    }
    /**
     * Completes the process and reports the error for the current Trusonafication.
     *
     * @param throwable the thrown Throwable
     */
    @Override
    public void onError(Throwable throwable) {
        // The error is reported against whatever Trusonafication the field holds, which may be
        // null if none was received yet.
        this.onCompletion();
        this.trusonaficationActivity.reportError(this.trusonafication, throwable);
    }

    /**
     * Provide the Trusonafication process handling of a System Trusonafication expiration scenario.
     */
    @Override
    public void onExpiredTrusonafication() {
        logger.debug("@onExpiredTrusonafication");
        // Expiration is treated as a normal completion with EXPIRED status; nothing is sent
        // through the response sender on this path.
        this.onTrusonaficationCompleted(TrusonaficationStatus.EXPIRED);
    }
    /**
     * Completes the process and reports an error that occurred while fetching the Trusonafication.
     *
     * @param throwable the thrown Exception
     */
    @Override
    public void onErrorFetchingTrusonafication(final Throwable throwable) {
        // No Trusonafication was obtained on this path, so null is reported together with the
        // error.
        this.onCompletion();
        if (this.trusonaficationActivity != null) {
            this.trusonaficationActivity.reportError(null, throwable);
        }
    }
    // endregion :: TrusonaficationResponseListener callback implementation


    /**
     * Completes the Trusonafication process by signaling the end of process callback to the library
     * client and resetting necessary components.
     */
    private void onCompletion() {
        logger.debug("@onCompletion");
        // Stopping sensors here as well as in onDestroy ends sensor collection as soon as the
        // process finishes, even while the activity is still alive.
        this.spatialSensorProvider.stopSensors();
        this.trusonaficationCompletionListener.onTrusonaficationProcessCompleted();
        // Sticky events on the default EventBus are handed to subscribers when they register, so
        // clearing all of them keeps a later process from receiving events left over from this
        // one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Starts expiration polling and sensor collection, then shows the
     * {@link TrusonaficationUIHandler#showPrompt(TrusonaficationPromptResultListener, Trusonafication)}
     * prompt.
     */
    private void startProcessing() {
        logger.debug("@startProcessing");
        // Poll for a Trusonafication expiration event.
        this.trusonaficationExpirationPoller.pollForExpiration(this.trusonafication);
        try {
            // Record meta data from device sensors and spatial orientation.
            this.spatialSensorProvider.startSensors();
        } catch (final RuntimeException runtimeException) {
            // Sensor failures are ignored; processing continues without sensor data.
        }
        // Ask the user to confirm or reject the Trusonafication.
        this.trusonaficationUIHandler.showPrompt(this, this.trusonafication);
    }
    /**
     *  Continues the process once the identity documents have been fetched.
     */
    @Override
    public void onIdentityDocuments(final List<IdentityDocument> identityDocumentList ) {
        // The document list is not read here; its arrival is enough to continue with the prompt
        // flow.
        startProcessing();
    }

    /**
     * Discards the Trusonafication after an error fetching the identity documents and reports a
     * required identity document error.
     *
     * @param throwable the thrown Throwable
     */
    @Override
    public void onErrorFetchingDocuments(final Throwable throwable) {
        // A failed document fetch is always surfaced as RequiredIdentityDocumentException, whether
        // or not the discard request succeeds.
        this.trusonaficationResponseSender.discard(this.trusonafication.getId(), new TrusonaficationResponseSender.DiscardHandler() {
            @Override
            public void onDiscard(Response<Void> response) {
                TrusonaficationDelegate.this.onError(new RequiredIdentityDocumentException());
            }
            @Override
            public void onError(Throwable throwable) {
                TrusonaficationDelegate.this.onError(new RequiredIdentityDocumentException());
            }
        });
    }

    /**
     * Trusonafication reference setter
     * @param trusonafication the trusonafication process reference
     */
    public void updateTrusonaficationReference(Trusonafication trusonafication) {
        // Replaces the current Trusonafication without restarting any step, so later callbacks act
        // on the new object.
        this.trusonafication = trusonafication;
    }
}

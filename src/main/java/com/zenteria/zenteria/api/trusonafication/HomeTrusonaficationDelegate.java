/*
 * Routes the result of a trusonafication screen on the home screen either to the session handler
 * or to a status-specific reaction: an error dialog, a delayed Lottie animation, or a return to
 * the home fragment. Accepted, expired and failed outcomes follow the same timed sequence. The
 * fragment container is hidden, the animation plays after DELAY ms, and on completion the home
 * fragment is loaded and the container is shown again DELAY ms later. A single-scan payload held
 * in TemporaryData is consumed here when its pairing id matches the finished trusonafication.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.exception.InvalidIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationNotFoundException;
import com.zenteria.android.trucode.trusonafication.exception.UnavailableDeviceSecurityException;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.payload.SingleScanPayload;
import com.zenteria.zenteria.payload.SingleScanPayloadSupport;
import com.zenteria.zenteria.session.delegates.SessionTrusonaficationHandler;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafication.TrusonaficationAnimation;
import com.zenteria.zenteria.utils.DeviceModel;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;
import com.zenteria.zenteria.utils.trusonafication.TrusonaficationClassifier;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static android.app.Activity.RESULT_OK;

public class HomeTrusonaficationDelegate implements TrusonaficationDelegate {
    private static final Logger logger = LoggerFactory.getLogger(HomeTrusonaficationDelegate.class);
    /**
     * Milliseconds used for every postDelayed in this class, both before an animation starts and
     * before the container is revealed again.
     */
    private static final int DELAY = 500;

    private HomeActivity homeActivity;
    private SessionTrusonaficationHandler sessionTrusonaficationHandler;
    private DeviceModel deviceModel;
    private TrusonaficationClassifier trusonaficationClassifier;

    public HomeTrusonaficationDelegate(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        this.sessionTrusonaficationHandler = new SessionTrusonaficationHandler(homeActivity);
        this.deviceModel = DeviceModel.getInstance();
        this.trusonaficationClassifier = new TrusonaficationClassifier();
    }

    @Override
    public void handleTrusonaficationOutcome(int requestCode, int resultCode, Intent data) {
        // Any other request code, a non-OK result or missing data ends with the finishing error
        // dialog, not the regular one.
        if (requestCode != TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            handleFatalError();
            return;
        }
        Trusonafication trusonafication = trusonaficationFromIntent(data);
        // Session trusonafications skip the error extra and the animation flow and go straight to
        // the session handler.
        if (trusonaficationClassifier.isSessionTrusonafication(trusonafication)) {
            handleSessionTrusonafication(trusonafication);
            return;
        }
        // The "error" extra may be absent, which leaves throwable null and lets
        // handleTrusonafication treat the result as processed.
        Throwable throwable = (Throwable) data.getSerializableExtra("error");
        handleTrusonafication(trusonafication, throwable);
    }

    private void prepareForAnimation() {
        hideFragmentContainer();
    }

    private void playAcceptanceAnimation() {
        // new Handler() binds to the calling thread's looper, so doOnAccept runs on that thread
        // DELAY ms later, after the container has been hidden.
        new Handler().postDelayed(this::doOnAccept, DELAY);
    }

    private void playRejectionAnimation() {
        new Handler().postDelayed(this::doOnReject, DELAY);
    }

    private void playTimeOutAnimation() {
        new Handler().postDelayed(this::doOnTimeOut, DELAY);
    }

    void doOnAccept() {
        startAnimation(TrusonaficationAnimation.AnimationEffect.REWARD, R.id.accept_lottie_animation_view, this::onCompletion);
    }

    void doOnReject() {
        startAnimation(TrusonaficationAnimation.AnimationEffect.REJECT, R.id.reject_lottie_animation_view, this::onCompletion);
    }

    void doOnTimeOut() {
        startAnimation(TrusonaficationAnimation.AnimationEffect.BUZZ, R.id.buzz_lottie_animation_view, this::onCompletion);
    }

    /**
     * Each call builds a new TrusonaficationAnimation for the given Lottie view id. onCompletion
     * is passed through and is expected to run when the animation ends.
     */
    void startAnimation(TrusonaficationAnimation.AnimationEffect animationEffect,
                        int lottieAnimationViewId, Runnable onCompletion) {
        LottieAnimationView lottieAnimationView = homeActivity.findViewById(lottieAnimationViewId);
        TrusonaficationAnimation trusonaficationAnimation = new TrusonaficationAnimation(lottieAnimationView, animationEffect, onCompletion);
        // Registering the animation as a lifecycle observer ties it to the activity's lifecycle
        // before play is called.
        homeActivity.getLifecycle().addObserver(trusonaficationAnimation);
        trusonaficationAnimation.play();
    }

    /**
     * Shared end of every flow. The home fragment is loaded first and the container is revealed
     * DELAY ms later, so the total gap after the animation is DELAY.
     */
    void onCompletion() {
        homeActivity.loadHomeScreenFragment();
        new Handler().postDelayed(this::revealFragmentContainer, DELAY);
    }

    private void handleFatalError() {
        homeActivity.displayFinishingGenericErrorDialog();
    }

    private void handleError() {
        homeActivity.displayGenericErrorDialog();
    }

    private void hideFragmentContainer() {
        homeActivity.hideLayout();
    }

    private void revealFragmentContainer() {
        homeActivity.showLayout();
    }

    private void handleSessionTrusonafication(Trusonafication trusonafication) {
        logger.debug("Handling a session trusonafication");
        sessionTrusonaficationHandler.onTrusonaficationResult(trusonafication.getStatus());
    }

    private void handleTrusonafication(@Nullable Trusonafication trusonafication, Throwable throwable) {
        logger.debug("Handling a regular trusonafication");
        // Both conditions are needed. A null trusonafication with no error still goes to
        // handleError, where the null throwable matches no instanceof check and ends in the
        // generic error dialog plus a delayed completion.
        if (trusonafication != null && throwable == null) {
            handleProcessedTrusonafication(trusonafication);
        }
        else {
            handleError(trusonafication, throwable);
        }
    }

    private void storeTrusonaficationInfo(Trusonafication trusonafication) {
        homeActivity.setLastTrusonaficationInfo(new LastTrusonaficationInfo(trusonafication));
    }

    private void increaseTrucodeCounter() {
        homeActivity.increaseTrucodeCounter();
    }

    /**
     * Consumes the one-time single-scan payload only when its pairing id equals this
     * trusonafication's id. A null pairing id never matches, and a non-matching payload is left in
     * place for a later result.
     */
    private void handleSingleScanPayload(Trusonafication trusonafication) {
        SingleScanPayload singleScanPayload = TemporaryData.getInstance().getSingleScanPayload();

        logger.debug("Trusonafication ID {}", trusonafication.getId());
        if (singleScanPayload != null) {
            logger.debug("SingleScanPayload trusonafication id: {}, version: {}", singleScanPayload.getPairingTrusonaficationId(), singleScanPayload.getVersion());
        }
        logger.trace("SingleScanPayload => {}", singleScanPayload);

        if (singleScanPayload != null) {

            // The null check comes before equals, and trusonafication.getId() is dereferenced, so
            // a trusonafication without an id would throw here.
            boolean isTrusonaficationMatches = singleScanPayload.getPairingTrusonaficationId() != null
                    && trusonafication.getId().equals(singleScanPayload.getPairingTrusonaficationId());
            logger.debug("SingleScanPayload matches trusonafication? {}", BooleanUtils.toStringYesNo(isTrusonaficationMatches));

            if (isTrusonaficationMatches) {

                // Accepted statuses turn the payload into a code key before clearing it. The
                // terminal failure statuses only clear it. IN_PROGRESS and any other status keep
                // the payload.
                switch (trusonafication.getStatus()) {
                    case ACCEPTED_AT_HIGHER_LEVEL:
                    case ACCEPTED_AT_LOWER_LEVEL:
                    case ACCEPTED:
                        // The issuer is taken from the payload before the payload is cleared below.
                        String issuer = singleScanPayload.getComputerTypeFrom(homeActivity);

                        // The issuer is attached to the code key built from the payload and is
                        // handed to the activity's code callback.
                        homeActivity.getCodeCallback().addCodeKey(new SingleScanPayloadSupport(singleScanPayload).codeKeyWithIssuer(issuer));

                        TemporaryData.getInstance().setSingleScanPayload(null); // Clearing SingleScanPayload as we use it only for one authorization
                        break;

                    case REJECTED:
                    case EXPIRED:
                    case INVALID_ZENTERIA_ID:
                    case INVALID_EMAIL:
                    case CANCELED:
                    case INVALID:
                    case FAILED:
                        TemporaryData.getInstance().setSingleScanPayload(null);
                        break;
                }
            }
        }
    }

    /**
     * The payload is handled before the status switch, so the code key is added before the
     * counter, stored info and animation.
     */
    private void handleProcessedTrusonafication(Trusonafication trusonafication) {
        logger.debug("Handling scenario: {}", trusonafication.getStatus().name());

        handleSingleScanPayload(trusonafication);

        switch (trusonafication.getStatus()) {
            case ACCEPTED_AT_HIGHER_LEVEL:
            case ACCEPTED_AT_LOWER_LEVEL:
            case ACCEPTED:
                // Only accepted outcomes increment the counter. Accepted, rejected, expired and
                // canceled outcomes all store the last trusonafication info.
                increaseTrucodeCounter();
                storeTrusonaficationInfo(trusonafication);
                prepareForAnimation();
                playAcceptanceAnimation();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_ACCEPT);
                break;
            // Rejection has no animation here. The container is hidden and onCompletion runs after
            // DELAY ms.
            case REJECTED:
                logger.debug("REJECTED");
                storeTrusonaficationInfo(trusonafication);
                hideFragmentContainer();
                executeDelayedOnCompletion();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_REJECT);
                break;
            case EXPIRED:
                storeTrusonaficationInfo(trusonafication);
                prepareForAnimation();
                playTimeOutAnimation();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_TIMEOUT);
                break;
            // Canceled returns to the home fragment after DELAY ms without hiding the container
            // first.
            case CANCELED:
                storeTrusonaficationInfo(trusonafication);
                executeDelayedOnCompletion();
                break;
            // FAILED plays the rejection animation but stores no info and reports nothing to
            // analytics.
            case FAILED:
                prepareForAnimation();
                playRejectionAnimation();
                break;
            // A still-running trusonafication shows the splash view instead of finishing the flow.
            case IN_PROGRESS:
                homeActivity.loadSplashView();
                break;
            // Unlisted statuses are logged only, so the container stays as it was and no
            // completion runs.
            default:
                logger.error("Unexpected Trusonafication State");
        }
    }

    private void reportToAnalytics(FirebaseCustomEvent firebaseCustomEvent) {
        AnalyticsWrapper.getInstance().logEvent(firebaseCustomEvent);
    }

    private void executeDelayedOnCompletion() {
        new Handler().postDelayed(this::onCompletion, DELAY);
    }

    @Override
    public void handleError(Trusonafication trusonafication, Throwable throwable) {
        // Only the identity-document exceptions produce specific UI. Not-found and
        // unavailable-device-security errors are logged and leave the screen untouched. Any other
        // throwable, including null, shows the generic error dialog and returns to the home
        // fragment after DELAY ms.
        logger.debug("Handling error: ", throwable);

        //noinspection IfCanBeSwitch
        if (throwable instanceof RequiredIdentityDocumentException) {
            // A required identity document leads either to the unsupported-device dialog or to the
            // executive upgrade priming screen in settings.
            onFailedDependency(trusonafication);
        }
        else if (throwable instanceof InvalidIdentityDocumentException) {
            // An invalid identity document uses the same hidden-container rejection animation as a
            // FAILED status.
            prepareForAnimation();
            playRejectionAnimation();
        }
        else if (throwable instanceof TrusonaficationNotFoundException) {
            logger.debug("TrusonaficationNotFoundException");
        }
        else if (throwable instanceof UnavailableDeviceSecurityException) {
            logger.debug("UnavailableDeviceSecurityException");
        }
        else {
            logger.debug("Unexpected type of exception");
            handleError();
            executeDelayedOnCompletion();
        }
    }

    private void onFailedDependency(Trusonafication trusonafication) {
        logger.debug("FAILED_DEPENDENCY");
        // On a Galaxy S5 the device-not-supported dialog replaces the priming screen entirely.
        if (deviceModel.isGalaxyS5()) {
            homeActivity.showDeviceNotSupportedDialog();
        }
        else {
            showExecutivePrimingScreen(trusonafication);
        }
    }

    private void showExecutivePrimingScreen(Trusonafication trusonafication) {
        if (trusonafication == null) { // Without a trusonafication, fall back to a default relying party
            trusonafication = new Trusonafication();
            trusonafication.setRelyingParty("Zenteria");
        }
        homeActivity.getAppNavigation().gotoExecutiveUpgradePrimingInSettings(trusonafication);
    }
}

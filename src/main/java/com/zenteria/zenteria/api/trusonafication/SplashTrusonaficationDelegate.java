/*
 * Decides what the splash screen does after TrusonaficationActivity returns a result.
 * handleTrusonaficationOutcome checks the request and result codes and parses the Trusonafication
 * from the Intent. It sends session trusonafications to SessionTrusonaficationHandler; any other
 * result is routed by its status, or by the "error" extra when one is present. Animated outcomes
 * make the background transparent and wait 500 ms before playing a Lottie effect, whose end calls
 * onCompletion. Outcomes without an animation call onCompletion after the same delay. Errors lead
 * to an identity-document upgrade path, the rejection animation, the home view or a generic error
 * dialog.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.exception.InvalidIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationNotFoundException;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.session.delegates.SessionTrusonaficationHandler;
import com.zenteria.zenteria.ui.activities.home.fragments.trusonafication.TrusonaficationAnimation;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.utils.DeviceModel;
import com.zenteria.zenteria.utils.last_trusonafication_info.LastTrusonaficationInfo;
import com.zenteria.zenteria.utils.trusonafication.TrusonaficationClassifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashTrusonaficationDelegate implements TrusonaficationDelegate {

    private static final Logger logger = LoggerFactory.getLogger(SplashTrusonaficationDelegate.class);

    /**
     * These fields are set once in the constructor. splashActivity hosts the animation views and
     * receives every navigation, dialog and finish call.
     */
    private SplashActivity splashActivity;
    private SessionTrusonaficationHandler sessionTrusonaficationHandler;
    private TrusonaficationClassifier trusonaficationClassifier;
    private DeviceModel deviceModel;

    public SplashTrusonaficationDelegate(final SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
        // The handler is built with the same activity, so session results are acted on there
        // rather than animated here.
        this.sessionTrusonaficationHandler = new SessionTrusonaficationHandler(splashActivity);
        this.trusonaficationClassifier = new TrusonaficationClassifier();
        this.deviceModel = DeviceModel.getInstance();
    }

    @Override
    public void handleTrusonaficationOutcome(final int requestCode, final int resultCode, final Intent data) {
        // All three conditions must hold. A non-OK result, another request code or a missing
        // Intent shows the finishing generic error dialog without reading the Intent.
        if (requestCode == TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE &&
            resultCode == Activity.RESULT_OK && data != null) {
            // trusonaficationFromIntent returns null instead of throwing when parsing fails, so
            // this value may be null from here on.
            final Trusonafication trusonafication = trusonaficationFromIntent(data);

            if (trusonaficationClassifier.isSessionTrusonafication(trusonafication)) {
                handleSessionTrusonafication(trusonafication);
            } else {
                // The "error" extra is read only for non-session results. When the extra is absent
                // the cast gives null, and a parsed trusonafication is then handled by its status.
                Throwable throwable = (Throwable) data.getSerializableExtra("error");
                handleTrusonafication(trusonafication, throwable);
            }
        } else {
            handleGenericError();
        }
    }

    private void prepareForAnimation() {
        splashActivity.setTransparentBackground();
    }

    private void playAcceptanceAnimation() {
        // new Handler() binds to the calling thread's Looper, so doOnAccept runs on that thread
        // 500 ms later. The same delay is used for rejection, timeout and the non-animated close.
        new Handler().postDelayed(this::doOnAccept, 500L);
    }

    private void playRejectionAnimation() {
        new Handler().postDelayed(this::doOnReject, 500L);
    }

    private void playTimeOutAnimation() {
        new Handler().postDelayed(this::doOnTimeOut, 500L);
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
     * The view id must exist in the splash activity's current layout. The animation is registered
     * as a lifecycle observer before play so it can follow the activity's lifecycle, and
     * onCompletion runs when the effect ends.
     */
    void startAnimation(TrusonaficationAnimation.AnimationEffect animationEffect, int lottieAnimationViewId, Runnable onCompletion) {
        final LottieAnimationView lottieAnimationView = splashActivity.findViewById(lottieAnimationViewId);
        final TrusonaficationAnimation trusonaficationAnimation = new TrusonaficationAnimation(lottieAnimationView, animationEffect, onCompletion);
        splashActivity.getLifecycle().addObserver(trusonaficationAnimation);
        trusonaficationAnimation.play();
    }

    /**
     * This is the shared end of every animated and delayed path. Pending deep link data is cleared
     * so it is not acted on again, the task goes to the background, and the splash activity
     * finishes.
     */
    void onCompletion() {
        DeepLinkData.getInstance().clear();
        splashActivity.moveTaskToBack(true);
        splashActivity.finish();
    }

    private void handleGenericError(){
        splashActivity.displayFinishingGenericErrorDialog();
    }

    private void handleSessionTrusonafication(final Trusonafication sessionTrusonafication) {
        logger.debug("Handling a session trusonafication");
        // Only the status is passed on; the session handler decides what follows, and no animation
        // is played here.
        sessionTrusonaficationHandler.onTrusonaficationResult(sessionTrusonafication.getStatus());
    }

    private void handleTrusonafication(@Nullable final Trusonafication trusonafication, Throwable throwable) {
        logger.debug("Handling a regular trusonafication");

        // For example, a successful parse with no "error" extra goes to the status switch. A
        // failed parse with no error reaches handleError(null, null), which falls to its last
        // branch and shows the generic error dialog.
        if (trusonafication != null && throwable == null) {
            handleProcessedTrusonafication(trusonafication);
        } else {
            handleError(trusonafication, throwable);
        }
    }

    private void storeTrusonaficationInfo(final Trusonafication trusonafication) {
        splashActivity.setLastTrusonaficationInfo(new LastTrusonaficationInfo(trusonafication));
    }

    private void handleProcessedTrusonafication(final Trusonafication trusonafication) {

        logger.debug("Handling scenario: {}", trusonafication.getStatus().name());

        // ACCEPTED plays the reward effect, FAILED the reject effect and EXPIRED the buzz effect.
        // REJECTED and CANCELED close after the delay with no animation. FAILED neither stores
        // info nor logs analytics. Any other status is only logged and nothing further happens.
        switch (trusonafication.getStatus()){
            case ACCEPTED:
                storeTrusonaficationInfo(trusonafication);
                prepareForAnimation();
                playAcceptanceAnimation();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_ACCEPT);
                break;
            case REJECTED:
                logger.debug("REJECTED");
                storeTrusonaficationInfo(trusonafication);
                // The analytics event on the next step is logged right away, before this delayed
                // close runs.
                executeDelayedOnCompletion();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_REJECT);
                break;
            case FAILED:
                prepareForAnimation();
                playRejectionAnimation();
                break;
            case EXPIRED:
                storeTrusonaficationInfo(trusonafication);
                prepareForAnimation();
                playTimeOutAnimation();
                reportToAnalytics(FirebaseCustomEvent.TRUSONAFICATION_TIMEOUT);
                break;
            case CANCELED:
                storeTrusonaficationInfo(trusonafication);
                executeDelayedOnCompletion();
                break;
            default:
                logger.error("Unexpected Trusonafication State");
                break;
        }
    }

    private void reportToAnalytics(final FirebaseCustomEvent event) {
        AnalyticsWrapper.getInstance().logEvent(event);
    }

    private void executeDelayedOnCompletion(){
        new Handler().postDelayed(this::onCompletion, 500L);
    }

    @Override
    public void handleError(final Trusonafication trusonafication, final Throwable throwable) {
        // Branches are tested in order with instanceof, so a null throwable lands in the final
        // generic-dialog branch. An invalid document reuses the FAILED rejection animation, and
        // its onCompletion clears deep link data later.
        if (throwable instanceof RequiredIdentityDocumentException) {
            DeepLinkData.getInstance().clear();
            onFailedDependency(trusonafication);
        } else if (throwable instanceof InvalidIdentityDocumentException) {
            prepareForAnimation();
            playRejectionAnimation();
        } else if(throwable instanceof TrusonaficationNotFoundException) {
            logger.debug("TrusonaficationNotFoundException");
            DeepLinkData.getInstance().clear();
            splashActivity.loadHomeView();
        } else {
            logger.debug("Unexpected type of exception");
            DeepLinkData.getInstance().clear();
            splashActivity.displayFinishingGenericErrorDialog();
        }
    }

    private void onFailedDependency(final Trusonafication trusonafication) {
        logger.debug("FAILED_DEPENDENCY");
        splashActivity.cleanUpDisposables();
        // Galaxy S5 devices get the not-supported dialog in place of the upgrade priming screen.
        if (deviceModel.isGalaxyS5()) {
            splashActivity.showDeviceNotSupportedDialog();
        } else {
            showExecutivePrimingScreen(trusonafication);
        }
    }

    private void showExecutivePrimingScreen(final Trusonafication trusonafication) {
        // The trusonafication is null when the error came through handleError(Throwable), so the
        // relying party falls back to "Zenteria".
        String relyingParty = trusonafication != null ? trusonafication.getRelyingParty() : "Zenteria";
        splashActivity.getAppNavigation().gotoExecutiveUpgradePrimingScreen(relyingParty);
    }
}

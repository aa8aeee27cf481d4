/*
 * Handles the result of a trusonafication screen during login. An accepted result authorizes the
 * session, and a rejected or failed one runs RejectCallback. An identity-document error deletes
 * the account on an IO thread and then, on the main thread, shows a dialog that restarts at the
 * splash view. Every other problem ends in the finishing generic error dialog.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.exception.InvalidIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.presence.AcceptCallback;
import com.zenteria.zenteria.presence.RejectCallback;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.delegate.DeleteDelegate;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static android.app.Activity.RESULT_OK;

public class LoginTrusonaficationDelegate implements TrusonaficationDelegate {
    private static final Logger logger = LoggerFactory.getLogger(LoginTrusonaficationDelegate.class);
    private AcceptCallback acceptCallback;
    private BasePresenter<?> basePresenter;

    public LoginTrusonaficationDelegate(BasePresenter<?> basePresenter) {
        this.basePresenter = basePresenter;
        this.acceptCallback = new AcceptCallback(basePresenter);
    }

    @Override
    public void handleTrusonaficationOutcome(int requestCode, int resultCode, Intent data) {
        // Wrong request code, non-OK result or missing data all end the flow with the finishing
        // error dialog.
        if (requestCode != TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            handleError();
            return;
        }
        Trusonafication trusonafication = trusonaficationFromIntent(data);
        // A missing trusonafication is treated like bad result data. The "error" extra is read
        // only when one exists.
        if (trusonafication != null) {
            Throwable throwable = (Throwable) data.getSerializableExtra("error");
            handleTrusonafication(trusonafication, throwable);
        }
        else {
            handleError();
        }
    }

    private void handleTrusonafication(Trusonafication trusonafication, Throwable throwable) {
        if (throwable == null) {
            handleProcessedTrusonafication(trusonafication);
        }
        else {
            handleError(trusonafication, throwable);
        }
    }

    /**
     * Only plain ACCEPTED authorizes the session. The higher- and lower-level accepted statuses
     * and all other statuses fall through the switch with no action.
     */
    private void handleProcessedTrusonafication(Trusonafication trusonafication) {
        logger.debug("Processing trusonafication status: {}", trusonafication.getStatus().name());
        switch (trusonafication.getStatus()) {
            case ACCEPTED:
                // The trusonafication id is what AcceptCallback uses to authorize the pending
                // session.
                acceptCallback.authorizeSession(trusonafication.getId());
                AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SESSION_TRUSONAFICATION_ACCEPT);
                break;
            case REJECTED:
                // TRUE marks a user rejection, while FAILED below passes FALSE to the same
                // callback type.
                new RejectCallback(basePresenter).execute(Boolean.TRUE);
                break;
            case FAILED:
                new RejectCallback(basePresenter).execute(Boolean.FALSE);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void executeResetOnIOThread() {
        // Moves the reset off the calling thread, so the account deletion runs on an IO scheduler
        // thread. The returned Disposable is not kept, so nothing cancels it.
        Observable.just(basePresenter)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::reset);
    }

    @SuppressLint("CheckResult")
    private void reset(BasePresenter<?> basePresenter) {
        logger.warn("{} Deleting account during login trusonafication", "App reset flow:");
        SentryWrapper.getInstance().capture("App reset flow: Deleting account during login trusonafication");
        // The account is deleted before the second chain is subscribed, so the dialog appears only
        // after deleteAccount returns on this IO thread.
        new DeleteDelegate(basePresenter).deleteAccount();

        // observeOn the main thread is required because gotoSplash touches the progress bar and
        // shows a dialog.
        Observable.just(basePresenter)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::gotoSplash);
    }

    private void gotoSplash(BasePresenter<?> basePresenter) {
        basePresenter.hideProgressBar();
        // The dialog action reloads the splash view with NEW_TASK and CLEAR_TASK, clearing the
        // existing task stack.
        basePresenter.showCustomErrorDialog(
                R.string.we_are_sorry,
                R.string.changed_phone_authentication,
                dialog -> basePresenter.loadSplashView(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, true)
        );
    }

    @Override
    public void handleError(Trusonafication trusonafication, Throwable throwable) {
        // Either identity-document exception triggers the account reset. Every other throwable,
        // including null, closes with the finishing error dialog.
        if (throwable instanceof RequiredIdentityDocumentException || throwable instanceof InvalidIdentityDocumentException) {
            executeResetOnIOThread();
        }
        else {
            basePresenter.displayFinishingGenericErrorDialog();
        }
    }

    private void handleError() {
        basePresenter.displayFinishingGenericErrorDialog();
    }
}

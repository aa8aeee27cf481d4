/*
 * Receives the current-user response after session authorization. If the presenter and its view
 * are still there, a successful response stores the user, records the unverified-email flag and
 * tags Sentry and analytics with the user's id. It then continues login, or, when local settings
 * say registration never finished, reports an app-reset case and opens registration. An
 * unsuccessful response returns to splash. The progress bar is hidden on completion and on error.
 */
package com.zenteria.zenteria.presence;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class StoreUserCallback extends BaseObserver<BasePresenter<?>, Response<User>> {

    private static final Logger logger = LoggerFactory.getLogger(StoreUserCallback.class);
    /**
     * Shared prefix for the warning log and the Sentry message, so both read the same.
     */
    private static final String APP_RESET_FLOW = "App reset flow:";

    public StoreUserCallback(@NonNull BasePresenter<?> presenter) {
        super(presenter);
    }

    @Override public void onComplete() {
        logger.debug("@onComplete");
        getPresenter().hideProgressBar();

        super.onComplete();
    }

    @Override public void onError(Throwable e) {
        getPresenter().hideProgressBar();
        super.onError(e);
    }

    @Override public void onNext(Response<User> response) {
        logger.debug("response code => {}", response.code());
        logger.trace("response => {}", response);

        // Skips all handling when the presenter or its view is gone, so no UI or storage call is
        // made against a detached presenter.
        if (canProceed()) {
            processResponse(response);
        }
        else {
            logger.debug("Unable to proceed after acquiring user");
        }
    }

    private boolean canProceed() {
        // Both checks are needed, since a presenter can exist after its view has been cleared.
        return getPresenter() != null && getPresenter().getMvpView() != null;
    }

    private void processResponse(Response<User> response) {
        if (response.isSuccessful()) {
            User user = response.body();

            // Storing comes first because BackupValidationAction runs after this onNext and reads
            // the user from the secure device. If this step is skipped, that check may find no
            // user and throw.
            storeUserData(user);

            SentryWrapper.getInstance().setZenteriaId(user.getZenteriaId());
            AnalyticsWrapper.getInstance().setZenteriaId(user.getZenteriaId());

            proceedBasedOnRegistrationStatus(user);
        }
        else {
            goToSplash();
        }
    }

    private void storeUserData(final User user) {
        logger.debug("@storeUserData");

        getPresenter().getSecureDevice().setAccountHandle(user.getAccountHandle());
        getPresenter().getSecureDevice().setUser(user);

        TemporaryData.getInstance().setHasUnverifiedEmails(user.hasUnverifiedEmails());
    }

    private void proceedBasedOnRegistrationStatus(final User user) {
        logger.debug("@proceedBasedOnRegistrationStatus");

        // The server returned a user, but the local registered flag is false. That mismatch is
        // what the app-reset branch reports.
        if (isUserRegistered()) {
            continueWithLogin(user);
        }
        else {
            logger.warn("{} Successfully fetched user from backend, but app thinks device has not completed registration. Has app data been deleted?", APP_RESET_FLOW);
            SentryWrapper.getInstance().capture(APP_RESET_FLOW + " Successfully fetched user from backend, but app thinks device has not completed registration. Has app data been deleted?");

            goToRegistration();
        }
    }

    private boolean isUserRegistered() {
        return getPresenter().getLocalPreferences().getSettings().isRegistered();
    }

    private void continueWithLogin(final User user) {
        logger.debug("@continueWithLogin");

        // Only one of the two runs: either the unseen-alerts dialog or deep-link pairing.
        if (getPresenter().shouldShowDeviceAddedAlert()) {
            logger.debug("showUnseenAlertsDialog");

            getPresenter().showUnseenAlertsDialog();
        }
        else {
            logger.debug("pairDeepLink");

            getPresenter().pairDeepLink();
        }

        // Saved in both branches, after the navigation call has been made.
        getPresenter().getLocalPreferences().setLastDeviceActivatedAt(user.getLastDeviceActivatedAt());
    }

    private void goToRegistration() {
        logger.debug("is not newly-registered; going to registration-activity");
        getPresenter().loadRegistrationView();
    }

    private void goToSplash() {
        logger.debug("@goToSplash");

        // Same cleared new-task navigation as the rejection path, for a failed user fetch.
        getPresenter().loadSplashView(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                true
        );
    }
}

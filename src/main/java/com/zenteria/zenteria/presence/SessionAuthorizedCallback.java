/*
 * Handles the session-authorize response. On success it saves the returned token and secret on the
 * secure device, then fetches the current user. That request runs BackupValidationAction on
 * completion and hands the user response to StoreUserCallback. A non-successful HTTP response
 * sends the app back to the splash screen. A thrown error is reported to Sentry outside tests,
 * hides the progress bar and asks the UI for a restart-app dialog.
 */
package com.zenteria.zenteria.presence;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialogDismissType;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

class SessionAuthorizedCallback extends BaseObserver<BasePresenter<?>, Response<AuthorizationResponse>> {

    private static final Logger logger = LoggerFactory.getLogger(SessionAuthorizedCallback.class);
    private ServiceBuilder serviceBuilder;

    SessionAuthorizedCallback(@NonNull BasePresenter<?> basePresenter) {
        super(basePresenter);
        this.serviceBuilder = ServiceBuilder.get();
    }

    @Override public void onError(Throwable e) {
        // Sentry capture is skipped while tests run; logging and UI handling still happen.
        if (Tests.NOT_RUNNING_TESTS) {
            SentryWrapper.getInstance().capture(e);
        }

        logger.error("Oops! @{}", getClass(), e);

        getPresenter().hideProgressBar();

        getPresenter().notifyUI(ZenteriaDialogDismissType.RESTART_APP);
    }

    @Override public void onNext(Response<AuthorizationResponse> response) {
        logger.trace("Response => {}", response);
        logger.debug("Response status code => {}", response.code());

        if (response.isSuccessful()) {
            AuthorizationResponse body = response.body();

            // The secure device holds the new token and secret before the user request is built.
            getPresenter().getSecureDevice().setToken(body.getToken());
            getPresenter().getSecureDevice().setSecret(body.getSecret());

            TruCredentials truCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(getPresenter().getSecureParams());

            // Any exception thrown by BackupValidationAction reaches StoreUserCallback as onError.
            serviceBuilder.userService(truCredentials)
                          .current()
                          .subscribeOn(Schedulers.io())
                          .unsubscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .doOnComplete(new BackupValidationAction(getPresenter()))
                          .subscribe(new StoreUserCallback(getPresenter()));
        }
        else {
            // The splash navigation is wrapped in a one-item Observable delivered on the main
            // thread. It is added to the presenter's disposables, so it runs asynchronously and is
            // disposed along with the presenter.
            getPresenter().addDisposable(
                    Observable.just(true)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> getPresenter().loadSplashView(
                                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                                    true
                            )));

        }
    }

}

/*
 * Authorizes a pending session for a trusonafication id. It builds credentials from the
 * presenter's secure params, calls the session service's authorize on an IO thread, and delivers
 * the response on the main thread to SessionAuthorizedCallback, which stores the returned token
 * and secret. Constructing one restarts the shared timer keyed on HomeActivity.
 */
package com.zenteria.zenteria.presence;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AcceptCallback {

    private static final Logger logger = LoggerFactory.getLogger(AcceptCallback.class);
    private static final Timer timer = Timer.getInstance();
    private BasePresenter<?> basePresenter;
    private ServiceBuilder serviceBuilder;

    public AcceptCallback(@NonNull BasePresenter<?> basePresenter) {
        this.basePresenter = basePresenter;
        this.serviceBuilder = ServiceBuilder.get();

        timer.restart(HomeActivity.class);
    }

    public void authorizeSession(UUID trusonaficationId) {
        logger.debug("@onNext(trusonaficationId) => {}", trusonaficationId);

        // Token and secret are left out here. The successful authorize response is where
        // SessionAuthorizedCallback obtains them and saves them on the secure device.
        TruCredentials truCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(basePresenter.getSecureParams());

        serviceBuilder.sessionService(truCredentials)
                      .authorize(trusonaficationId)
                      .subscribeOn(Schedulers.io())
                      .unsubscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new SessionAuthorizedCallback(basePresenter));
    }
}

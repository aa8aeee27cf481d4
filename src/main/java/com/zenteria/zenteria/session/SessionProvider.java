/*
 * Creates and authorizes a session for the activity it is built with, and reports each result
 * through a SessionCallbacks. Creation takes two hops: getSession asks the SDK for the device
 * identifier, the SDK calls back onDeviceIdentifier, and only an active device leads to the create
 * request. authorizeSession is a separate single request keyed by a trusonafication id. Both
 * network calls run on the io scheduler and deliver results on the main thread, where HTTP
 * failures and thrown errors reach the same error callbacks. The activity's lifecycle drives
 * teardown: onDestroy drops the activity, swaps in no-op callbacks and disposes any request still
 * in flight.
 */
package com.zenteria.zenteria.session;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionRequest;
import com.zenteria.zenteria.rest.services.session.SessionResponse;
import com.zenteria.zenteria.session.callbacks.SessionCallbacksFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionProvider implements DeviceIdentifierRequester, DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(SessionProvider.class);

    /**
     * Set to null in onDestroy. getSession, authorizeSession and requestSession check it first, so
     * after destruction they send nothing.
     */
    private BaseActivity baseActivity;
    private SessionCallbacks sessionCallbacks;

    private Zenteria zenteria;
    private ServiceBuilder serviceBuilder;

    /**
     * Held so onDestroy can cancel a request that is still running; a second call replaces the
     * stored handle.
     */
    private Disposable sessionCreationDisposable;
    private Disposable sessionAuthorizationDisposable;

    public SessionProvider(BaseActivity baseActivity, SessionCallbacks sessionCallbacks) {
        this.baseActivity = baseActivity;
        this.sessionCallbacks = sessionCallbacks;

        // The Zenteria instance is built for the activity's region.
        this.zenteria = new ZenteriaProvider(baseActivity.getRegion()).zenteria();
        this.serviceBuilder = ServiceBuilder.get();

        // Registering here is what makes onDestroy run when the activity is destroyed, so no
        // separate teardown call is needed.
        baseActivity.getLifecycle().addObserver(this);
    }

    public void getSession() {
        if (baseActivity != null) {
            logger.debug("Fetching Device Identifier");
            // The result comes back asynchronously through onDeviceIdentifier, because this object
            // is passed as the requester.
            zenteria.getDeviceIdentifier(baseActivity, this);
        }
    }

    public void authorizeSession(UUID trusonaficationId) {
        logger.debug("Authorizing the session");
        if (baseActivity != null) {
            // Credentials come from the activity's secure params without token and secret; a token
            // and secret are what a successful authorization hands to the callbacks.
            TruCredentials truCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(baseActivity.getSecureParams());

            // Non-2xx responses still arrive in onSessionAuthorized and become errors there. Only
            // failures raised by the call itself reach onErrorAuthorizingSession directly.
            sessionAuthorizationDisposable = serviceBuilder
                    .sessionService(truCredentials)
                    .authorize(trusonaficationId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSessionAuthorized, this::onErrorAuthorizingSession);
        }
    }
    @Override
    public void onDeviceIdentifier(@NonNull DeviceIdentifierResponse deviceIdentifierResponse) {
        // Any status other than ACTIVE_DEVICE ends the flow with a creation error instead of a
        // request.
        if (isDeviceStatusValid(deviceIdentifierResponse.getDeviceStatus())) {
            requestSession(deviceIdentifierResponse.getDeviceIdentifier());
        } else {
            onSessionCreationError(new RuntimeException("Unable to get the device identifier required to create a session"));
        }
    }

    /**
     * Lets an outside caller feed a failure into the same creation-error path, so the current
     * callbacks react as if the create request had failed.
     */
    public void reportSessionCreationError(){
        onSessionCreationError(new RuntimeException("Session trusonafication failure"));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        baseActivity = null;
        // Replacing the callbacks with the logging-only variant from the factory, rather than with
        // null, means any later report is only logged.
        sessionCallbacks = SessionCallbacksFactory.getCallbacks(null);

        // Disposing stops delivery of a pending result, so no callback runs against the destroyed
        // activity.
        if (sessionCreationDisposable != null) {
            sessionCreationDisposable.dispose();
        }

        if (sessionAuthorizationDisposable != null) {
            sessionAuthorizationDisposable.dispose();
        }


    }

    private boolean isDeviceStatusValid(DeviceStatus deviceStatus) {
        // Only ACTIVE_DEVICE passes; every other status leads to a creation error.
        return deviceStatus.equals(DeviceStatus.ACTIVE_DEVICE);
    }

    private void requestSession(String deviceIdentifier) {
        if (baseActivity != null) {
            logger.debug("Requesting a new session");

            SessionRequest sessionRequest = new SessionRequest();
            sessionRequest.setDeviceIdentifier(deviceIdentifier);
            // Every request marks the device as not new.
            sessionRequest.setNewDevice(false);

            TruCredentials truCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(baseActivity.getSecureParams());

            sessionCreationDisposable = serviceBuilder
                    .sessionService(truCredentials)
                    .create(sessionRequest)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSessionCreated, this::onSessionCreationError);

        }
    }

    /**
     * Turns an unsuccessful HTTP response into a RuntimeException and routes it through the
     * creation-error path. Callbacks therefore see a single Throwable shape for both HTTP and
     * transport failures.
     */
    private void onSessionCreated(retrofit2.Response<SessionResponse> sessionResponseResponse) {
        if (sessionResponseResponse.isSuccessful()) {
            sessionCallbacks.onSessionCreated(sessionResponseResponse.body());
        } else {
            onSessionCreationError(new RuntimeException("Unable to create session"));
        }

    }

    /**
     * Shared by the subscribe error handler, the non-success branch, the inactive-device branch
     * and reportSessionCreationError.
     */
    private void onSessionCreationError(Throwable e) {
        logger.debug(e.getMessage());
        sessionCallbacks.onSessionCreationError(e);
    }

    /**
     * Mirrors onSessionCreated for authorization: a success passes the body on, and any other
     * status becomes an authorization error.
     */
    private void onSessionAuthorized(retrofit2.Response<AuthorizationResponse> authorize) {
        if (authorize.isSuccessful()) {
            sessionCallbacks.onSessionAuthorized(authorize.body());
        } else {
            onErrorAuthorizingSession(new RuntimeException("Unable to authorize session"));
        }

    }

    private void onErrorAuthorizingSession(Throwable e) {
        logger.debug(e.getMessage());
        sessionCallbacks.onSessionAuthorizationError(e);
    }


}

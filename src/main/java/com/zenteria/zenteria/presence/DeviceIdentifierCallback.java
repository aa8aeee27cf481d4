/*
 * Receives the device identifier and creates a session for it, marking whether the device was just
 * activated. The create response goes to SessionCreatedCallback. The callback is handed to a
 * SubscriberDelegate so it gets EventBus events, and onComplete and onError both unregister it.
 * The activation flag is only sent if the sticky NEWLY_ACTIVATED_DEVICE event is delivered before
 * onNext runs.
 */
package com.zenteria.zenteria.presence;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.zenteria.api.registration.DeviceIdentifierSuccessCallback;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.rest.services.session.SessionRequest;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceIdentifierCallback extends DeviceIdentifierSuccessCallback<BasePresenter<?>> {

    /**
     * False unless the activation event has arrived. onNext copies it into the session request.
     */
    private boolean newDevice;

    private SubscriberDelegate subscriberDelegate;
    private ServiceBuilder serviceBuilder;


    public DeviceIdentifierCallback(@NonNull BasePresenter<?> presenter) {
        super(presenter);

        subscriberDelegate = new SubscriberDelegate(this);
        serviceBuilder = ServiceBuilder.get();
    }

    @Override public void onComplete() {
        // Unregisters before delegating, so no further bus events reach a finished callback.
        subscriberDelegate.unregister();
        super.onComplete();
    }

    @Override public void onError(Throwable e) {
        subscriberDelegate.unregister();
        super.onError(e);
    }

    /**
     * Sticky delivery means an activation posted before this subscriber registered still arrives.
     * Removing the sticky event consumes it, so a later callback does not see the same activation
     * again.
     */
    @Subscribe(sticky = true)
    public void onEvent(Event event) {
        if (event == Event.NEWLY_ACTIVATED_DEVICE) {
            EventBus.getDefault().removeStickyEvent(event);
            newDevice = true;
        }
    }

    @Override public void onNext(DeviceIdentifierResponse response) {
        SessionRequest sessionRequest = new SessionRequest();

        sessionRequest.setDeviceIdentifier(response.getDeviceIdentifier());
        sessionRequest.setNewDevice(newDevice);

        // Tags error reports with the identifier before the session request starts.
        SentryWrapper.getInstance().setDeviceIdentifier(response.getDeviceIdentifier());

        TruCredentials truCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(getPresenter().getSecureParams());

        serviceBuilder.sessionService(truCredentials)
                      .create(sessionRequest)
                      .subscribeOn(Schedulers.io())
                      .unsubscribeOn(Schedulers.io())
                      .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new SessionCreatedCallback(getPresenter()));
    }

    /**
     * Exposes the flag as it stands when called, which is false before the event arrives.
     */
    boolean isNewDevice() {
        return newDevice;
    }
}

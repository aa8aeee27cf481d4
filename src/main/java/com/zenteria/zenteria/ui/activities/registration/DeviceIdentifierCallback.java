/*
 * Turns a device identifier response into an email registration call. A null or empty identifier
 * is reported to Sentry and ends in the presenter's generic error dialog. Otherwise a
 * RegistrationRequest is built from the stored email address and the identifier, the stored
 * session secret and token are cleared, and the request is sent. The call runs on the IO scheduler
 * and its result is delivered on the main thread to a RegistrationResponseCallback. Both this
 * callback and that subscription are handed to the presenter's addDisposable.
 */
package com.zenteria.zenteria.ui.activities.registration;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.zenteria.api.registration.DeviceIdentifierSuccessCallback;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.services.RegistrationRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceIdentifierCallback extends DeviceIdentifierSuccessCallback<RegistrationPresenter> {

    private static final Logger logger = LoggerFactory.getLogger(DeviceIdentifierCallback.class);

    private ServiceBuilder serviceBuilder;

    DeviceIdentifierCallback(@NonNull RegistrationPresenter presenter) {
        super(presenter);
        serviceBuilder = ServiceBuilder.get();
        // The callback registers itself with the presenter as soon as it is built, before any
        // response arrives.
        presenter.addDisposable(this);
    }

    @Override
    public void onNext(DeviceIdentifierResponse deviceIdentifierResponse) {

        logger.debug("device status => {}", deviceIdentifierResponse.getDeviceStatus());
        logger.trace("obtained response => {}", deviceIdentifierResponse);

        String deviceId = deviceIdentifierResponse.getDeviceIdentifier();

        // Null and empty are treated the same way: for example, an identifier of "" shows the
        // error dialog and sends no registration request.
        if ((deviceId == null) || (deviceId.isEmpty())) {

            SentryWrapper.getInstance().capture("Received a null/blank device identifier");
            getPresenter().displayFinishingGenericErrorDialog();

        } else {
            SentryWrapper.getInstance().setDeviceIdentifier(deviceId);

            RegistrationRequest registrationRequest = new RegistrationRequest();
            registrationRequest.setEmail(getPresenter().getLocalPreferences().getRegistration().getEmailAddress());
            registrationRequest.setDeviceIdentifier(deviceId);

            SecureParams secureParams = getPresenter().getSecureParams();
            // The old secret and token are removed before the registration call is made with these
            // same secure params.
            clearSessionTokens(secureParams);

            // Work is subscribed and unsubscribed on IO, and results are observed on the main
            // thread so RegistrationResponseCallback can update the UI through the presenter.
            getPresenter().addDisposable(
                    serviceBuilder.registrationService(secureParams)
                            .register(registrationRequest)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new RegistrationResponseCallback(getPresenter()))
            );
        }

    }

    /**
     * Clears the device's stored session secret and token.
     *
     * @param secureParams object
     */
    private void clearSessionTokens(SecureParams secureParams) {
        SecureDevice secureDevice = secureParams.getSecureDevice();
        secureDevice.removeSecret();
        secureDevice.removeToken();
    }
}

/*
 * Registers this device with the backend during sign-up and applies the result to the presenter's
 * SecureDevice. createDevice sends the presenter's public key to the device service of the
 * presenter's region. On success it stores the returned fingerprint and status, hands the
 * fingerprint to Sentry and posts a completion event on the EventBus. A failed response or a
 * stream error goes to onError, which either shows the insecure-network dialog or resets the
 * device and key pairs and shows a generic dialog that returns to the splash view. Responses are
 * observed on an io thread, so dialogs are first moved onto the main thread.
 */
package com.zenteria.zenteria.ui.activities.registration.delegates;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.zenteria.android.registration.device.TruRegistration;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.CallbackRunner;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.rest.legacy.models.request.Devices;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.registration.RegistrationDeviceCallback;
import com.zenteria.zenteria.ui.activities.registration.RegistrationPresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@SuppressWarnings("WeakerAccess")
class DeviceRegistrationDelegate
{
    private static final Logger logger = LoggerFactory.getLogger(DeviceRegistrationDelegate.class);

    /**
     * Held weakly so this delegate does not keep the presenter alive; each method dereferences it
     * again at the moment of use.
     */
    private WeakReference<RegistrationPresenter> registrationPresenter;

    private CallbackRunner callbackRunner;

    private ServiceBuilder serviceBuilder;

    private TruRegistration registration;

    DeviceRegistrationDelegate(RegistrationPresenter registrationPresenter)
    {
        this.registrationPresenter = new WeakReference<>(registrationPresenter);
        this.callbackRunner        = new CallbackRunner();
        this.serviceBuilder        = ServiceBuilder.get();
        this.registration          = TruRegistration.get();
    }

    void createDevice()
    {
        callbackRunner.add(new RegistrationDeviceCallback<>(registrationPresenter.get()));
        // The subscription is handed to the presenter, which owns its disposal. Results are
        // observed on an io thread, not the main thread.
        registrationPresenter
                .get()
                .addDisposable(serviceBuilder
                                       .deviceService(registrationPresenter.get().getRegion())
                                       .create(new Devices.CreateRequest(registrationPresenter.get().getKeyPairs().getPublicKey()))
                                       .subscribeOn(Schedulers.io())
                                       .unsubscribeOn(Schedulers.io())
                                       .observeOn(Schedulers.io())
                                       .subscribe(this::onDeviceResponse, this::onError)
                );
    }

    /**
     * Clears the TruRegistration device state and the presenter's key pairs.
     * RegistrationEmailDelegate calls this after region discovery and on its own errors, before
     * any new device attempt.
     */
    void reset()
    {
        registration.resetDevice();
        registrationPresenter.get().getKeyPairs().reset();
    }

    private void onDeviceResponse(Response<DeviceResponse> response)
    {
        logger.debug("device response code => {}", response.code());
        logger.trace("response => {}", response);

        if (response.isSuccessful())
        {
            DeviceResponse deviceResponse = response.body();

            SecureDevice secureDevice = registrationPresenter.get().getSecureDevice();

            // Fingerprint and status come straight from the response body and overwrite any values
            // already on the SecureDevice.
            secureDevice.setDeviceFingerprint(deviceResponse.getDeviceFingerprint());
            secureDevice.setDeviceStatus(deviceResponse.getDeviceStatus());

            SentryWrapper.getInstance().setDeviceFingerprint(deviceResponse.getDeviceFingerprint());

            EventBus.getDefault().post(Event.REPORTING_CALLBACK_COMPLETED);
        }
        else
        {
            // The error event is posted before onError runs, so listeners hear of the failure even
            // if showing the dialog later fails.
            EventBus.getDefault().post(Event.REPORTING_CALLBACK_ERRORED);

            // An HTTP failure has no exception, so null is passed, and the presenter's
            // shouldShowInsecureNetworkDialog chooses the branch from that null.
            onError(null);
        }
    }

    @SuppressLint("CheckResult")
    private void onError(@Nullable Throwable thr)
    {
        logger.error("@onError(Throwable)", thr);

        if (registrationPresenter.get().shouldShowInsecureNetworkDialog(thr))
        {
            showInsecureNetworkDialog();
        }
        else
        {
            reset();

            showGenericErrorDialog();
        }
    }

    @SuppressLint("CheckResult")
    private void showInsecureNetworkDialog()
    {
        // Observable.just here only hops to the main thread, since this method is reached on an io
        // thread and dialogs need the UI thread.
        Observable
                .just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(outcome -> registrationPresenter
                                           .get()
                                           .showCustomErrorDialog(R.string.insecure_network_error_message_title,
                                                                  R.string.insecure_network_error_message_body,
                                                                  null),
                           this::onErrorShowingDialog);
    }

    @SuppressLint("CheckResult")
    private void showGenericErrorDialog()
    {
        // The dismiss listener is built here and delivered on the main thread; dismissing the
        // generic dialog loads the splash view.
        Observable
                .just((DialogInterface.OnDismissListener) dialog -> registrationPresenter.get().loadSplashView())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener -> registrationPresenter.get().displayGenericErrorDialog(listener),
                           this::onErrorShowingDialog);
    }

    private void onErrorShowingDialog(Throwable thr)
    {
        logger.warn("Unable to show error message", thr);
    }
}

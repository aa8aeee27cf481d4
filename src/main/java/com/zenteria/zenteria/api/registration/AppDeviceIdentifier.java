/*
 * Receives the device-identifier result and routes it to one of two observers. A response whose
 * status is among the expected statuses is stored in RuntimeData and delivered to the success
 * observer; any other response goes to the failure observer. Both deliveries use a one-item
 * Observable that subscribes on io and observes on the Android main thread.
 * DeviceIdentifierRequesterBuilder constructs instances and sets the statuses and both observers
 * before handing them out.
 */
package com.zenteria.zenteria.api.registration;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppDeviceIdentifier implements DeviceIdentifierRequester {

    private static final Logger logger = LoggerFactory.getLogger(AppDeviceIdentifier.class);

    private List<DeviceStatus> deviceStatuses;

    private Observer<DeviceIdentifierResponse> successCallback;

    private Observer<DeviceIdentifierResponse> failureCallback;

    /**
     * Package-private, so outside this package instances come only from the builder.
     */
    AppDeviceIdentifier() {
    }

    @Override
    public void onDeviceIdentifier(@NonNull DeviceIdentifierResponse response) {
        logger.debug("Resulting device-identifier status => {}", response.getDeviceStatus());
        logger.trace("Resulting device-identifier => {}", response);
        // Sentry receives the identifier for every response, before the status check, including
        // responses routed to failure.
        SentryWrapper.getInstance().setDeviceIdentifier(response.getDeviceIdentifier());

        // List.contains compares by equals on the enum constants. An empty status list sends every
        // response to the failure observer.
        if (deviceStatuses.contains(response.getDeviceStatus())) {
            RuntimeData.getInstance().setDeviceIdentifier(response.getDeviceIdentifier());
            Observable.just(response)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(successCallback);
        }
        else {
            Observable.just(response)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(failureCallback);
        }
    }

    // setters
    void setDeviceStatuses(DeviceStatus ... deviceStatuses) {
        // Arrays.asList wraps the given array as a fixed-size list view.
        this.deviceStatuses = Arrays.asList(deviceStatuses);
    }

    void setFailureCallback(Observer<DeviceIdentifierResponse> failureCallback) {
        this.failureCallback = failureCallback;
    }

    void setSuccessCallback(Observer<DeviceIdentifierResponse> successCallback) {
        this.successCallback = successCallback;
    }

}

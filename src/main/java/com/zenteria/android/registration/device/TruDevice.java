/*
 * Singleton entry point that registers the device and reports the outcome to a
 * DeviceIdentifierRequester. deviceIdentifier builds a DeviceRegistrationProvider on the calling
 * thread, because Observable.just takes an already built value, and then calls registerDevice on
 * an io thread. A DeviceIdentifierCallback converts the delivered status, or an error, into a
 * DeviceIdentifierResponse. The returned Disposable covers only that hand-off step; the network
 * call runs under its own subscription inside registerDevice.
 */
package com.zenteria.android.registration.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.credentials.TruCredentials;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class TruDevice {
    private static final TruDevice INSTANCE = new TruDevice();
    private static final Logger logger = LoggerFactory.getLogger(TruDevice.class);

    private TruDevice() {
    }

    public static TruDevice get() {

        return INSTANCE;
    }

    private void register(
        DeviceRegistrationProvider deviceRegistration,
        DeviceIdentifierRequester deviceIdentifierRequester
    ) {
        deviceRegistration.registerDevice(
            new DeviceIdentifierCallback(
                deviceIdentifierRequester
            )
        );
    }

    /**
     * An exception from the DeviceRegistrationProvider constructor is thrown to this method's
     * caller, because the constructor runs before any scheduler is involved.
     */
    public Disposable deviceIdentifier(
        Context context,
        TruCredentials truCredentials,
        DeviceIdentifierRequester deviceIdentifierRequester
    ) {
        return Observable.just(
            new DeviceRegistrationProvider(
                context,
                truCredentials
            )
        )
            .subscribeOn(
                Schedulers.io()
            )
            .unsubscribeOn(
                Schedulers.io()
            )
            .observeOn(
                Schedulers.io()
            )
            .subscribe(
                (deviceRegistration) -> {
                    register(
                        deviceRegistration,
                        deviceIdentifierRequester
                    );
                },
                (error) -> {
                    // An exception thrown by registerDevice, such as the IllegalStateException
                    // from a missing Context, lands here and is only logged, so the requester gets
                    // no response in that case.
                    logger.error(
                        "An exception was thrown while attempting to register a device",
                        error
                    );
                }
            );
    }

    /**
     * Adapts the observer-based registration API to the single-method requester interface.
     */
    static class DeviceIdentifierCallback extends BaseObserver<DeviceRegistrationStatus<?>> {
        private DeviceIdentifierRequester deviceIdentifierRequester;

        public DeviceIdentifierCallback(
            @NonNull DeviceIdentifierRequester deviceIdentifierRequester
        ) {
            this.deviceIdentifierRequester = deviceIdentifierRequester;
        }

        @Override
        public void onError(
            Throwable throwable
        ) {
            // The base handling runs first; then the requester gets a status-only UNKNOWN response
            // whose identifier and jwt are null.
            super.onError(
                throwable
            );
            logger.error(
                "Something went wrong while getting the device identifier"
            );
            this.deviceIdentifierRequester.onDeviceIdentifier(
                new DeviceIdentifierResponse(
                    DeviceStatus.UNKNOWN
                )
            );
        }

        @Override
        public void onNext(
            DeviceRegistrationStatus<?> deviceRegistrationStatus
        ) {
            // Failed registrations arrive here as well, because DeviceRegistrationObserver emits
            // failures as statuses, so the response can carry SERVER_ERROR or INVALID_DEVICE.
            this.deviceIdentifierRequester.onDeviceIdentifier(
                new DeviceIdentifierResponse(
                    deviceRegistrationStatus
                )
            );
        }
    }
}

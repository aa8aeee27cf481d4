/*
 * Registers this device with the service. It gathers a Device payload from TruDeviceProvider,
 * posts it through the device service using credentials derived from the caller's, and routes the
 * response to a DeviceRegistrationObserver. resetDevice deletes the device, biometric and
 * screen-lock aliases from the key store, and destroy clears the provider's Context. The
 * no-argument constructor leaves services and credentials null and gives the device provider no
 * Context, so registerDevice needs the Context constructor, while resetDevice and destroy work
 * with either.
 */
package com.zenteria.android.registration.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.models.Device;

import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class DeviceRegistrationProvider implements DeviceRegistration {
    private static final Logger logger = LoggerFactory.getLogger(DeviceRegistrationProvider.class);

    private DeviceProvider deviceProvider;
    private Services services;
    private TruCredentials truCredentials;
    private TruKeyStoreProvider truKeyStoreProvider;

    /**
     * Used by TruRegistration, which only resets keys.
     */
    DeviceRegistrationProvider() {
        this.truKeyStoreProvider = new TruKeyStoreProvider();
        this.deviceProvider = new TruDeviceProvider(
            truKeyStoreProvider
        );
    }

    public DeviceRegistrationProvider(
        @NonNull Context context,
        @NonNull TruCredentials truCredentials
    ) {
        this.truCredentials = truCredentials;
        this.truKeyStoreProvider = new TruKeyStoreProvider();
        this.deviceProvider = new TruDeviceProvider(
            context,
            truKeyStoreProvider
        );
        this.services = Services.get();
    }

    private TruCredentials cloneTruCredentials() {

        // Copies the credentials without the API secret and token, then adds the device identifier
        // and the private key stored under the device alias, so the service client receives the
        // device key in their place.
        return TruCredentialsBuilder.newBuilder()
            .clone(truCredentials)
            .withoutApiSecret()
            .withoutApiToken()
            .withDomainSettings(truCredentials.getDomainSettings())
            .withDeviceIdentifier(deviceProvider.getDeviceIdentifier())
            .withPrivateKey(truKeyStoreProvider.getPrivateKey(deviceProvider.getDeviceAlias()))
            .noMoreConfiguration()
            .build();
    }

    @Override
    public void destroy() {
        deviceProvider.destroy();
    }

    @Override
    public void registerDevice(
        Observer<DeviceRegistrationStatus<?>> callback
    ) {
        logger.debug(
            "@registerDevice(Observer<DeviceRegistrationStatus<?>>)"
        );
        // getDevice initializes the device key before cloneTruCredentials runs below, so the
        // identifier and private key read there come from that key store.
        Device device = deviceProvider.getDevice();
        logger.debug(
            "generated device => {}",
            device
        );
        // The request is made and observed on io threads; DeviceRegistrationObserver itself moves
        // the final status to the main thread.
        services.deviceService(cloneTruCredentials())
            .create(
            device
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
                new DeviceRegistrationObserver(
                    callback,
                    truKeyStoreProvider
                )
            );
    }

    @Override
    public void resetDevice() {
        logger.debug(
            "@resetDevice()"
        );
        // Removes the device, biometric and screen-lock keys. The deprecated auth alias is removed
        // separately, in TruDeviceProvider.getDevice.
        truKeyStoreProvider.getTruKeyStore(
            deviceProvider.getDeviceAlias()
        )
            .deleteAlias();
        truKeyStoreProvider.getTruKeyStore(
            deviceProvider.getBiometricAuthAlias()
        )
            .deleteAlias();
        truKeyStoreProvider.getTruKeyStore(
            deviceProvider.getScreenLockAuthAlias()
        )
            .deleteAlias();
    }
}

/*
 * Builds the auth, device and drivers license payloads for a trusonafication. It draws on the
 * device identifier, the latest sensor and touch readings, and the most recent drivers license
 * scan. The constructor registers on the event bus, so a sticky scan result arrives right away. It
 * then creates a device provider backed by the key store, and a MetadataProvider that registers
 * itself for sensor, touch and barcode events. The auth and license payloads are built only when
 * the trusonafication asks for user presence or an identity document; otherwise the Optional is
 * absent. unregister leaves the bus and also unregisters the metadata provider, which stops the
 * sensors.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import androidx.annotation.VisibleForTesting;

import com.google.common.base.Optional;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zenteria.android.registration.device.DeviceProvider;
import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.models.AuthPayload;
import com.zenteria.android.resources.models.DevicePayload;
import com.zenteria.android.resources.models.DriversLicensePayload;
import com.zenteria.android.resources.models.Payload;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.utils.LocalConstants;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.hardware.AccelerometerEvent;
import com.zenteria.android.trucode.hardware.GyroscopeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruPayloadProvider implements PayloadProvider {
    private static final Logger logger = LoggerFactory.getLogger(TruPayloadProvider.class);
    /**
     * Holds the latest sticky scan result; it is null until one is posted, and in that case the
     * license hash is computed over empty input.
     */
    private DriversLicenseScanResult driversLicenseScanResult;
    private DeviceProvider deviceProvider;
    private MetadataProvider metadataProvider;

    TruPayloadProvider() {
        register();

        deviceProvider = new TruDeviceProvider(new TruKeyStoreProvider());
        metadataProvider = new MetadataProvider();
    }

    /**
     * Hashes the scanned PDF417 text as UTF-8 bytes with SHA-256 and returns the digest as 64
     * lowercase hex characters. With no scan result it hashes empty input rather than failing.
     */
    private String getDriversLicenseHash() {
        HashFunction hashFunction = Hashing.sha256();

        String pdf417 = driversLicenseScanResult != null ? driversLicenseScanResult.getDriversLicense().getPdf417() :
            "";

        return hashFunction.hashBytes(pdf417.getBytes(LocalConstants.UTF8)).toString();
    }

    @Override
    public Optional<AuthPayload> getAuthPayload(Trusonafication trusonafication) {
        logger.debug("@getAuthPayload()");
        logger.trace("@getAuthPayload() => {}", trusonafication);

        AuthPayload authPayload = null;

        // Only trusonafications that require user presence get an auth payload, which carries the
        // device identifier and the trusonafication id; otherwise the null value becomes an absent
        // Optional.
        if (trusonafication.isUserPresence()) {
            authPayload = new AuthPayload();
            authPayload.setDeviceIdentifier(deviceProvider.getDeviceIdentifier());
            authPayload.setTrusonaficationId(trusonafication.getId());

            logger.debug("Successfully Instantiated AuthPayload");
            logger.trace("Instantiated AuthPayload:\n {}", authPayload.toJson());
        } else {
            logger.debug("Trusonafication not configured for user presence");
        }

        return Optional.fromNullable(authPayload);
    }

    @Override
    public Payload getDevicePayload(Trusonafication trusonafication) {
        logger.debug("@getDevicePayload(UUID) => {}", trusonafication.getId());

        // Sensor readings are optional; when no accelerometer or gyroscope event has arrived, the
        // matching payload field is simply left unset.
        Optional<AccelerometerEvent> accelerometerEvent = metadataProvider.getAccelerometerEvent();
        Optional<GyroscopeEvent> gyroscopeEvent = metadataProvider.getGyroscopeEvent();

        DevicePayload payload = new DevicePayload(deviceProvider.getDeviceIdentifier());
        // The tap location is null when no touch event has been seen, and it is passed through as
        // it is.
        payload.setTapLocation(metadataProvider.getTouchPointMetadata());
        payload.setTrusonaficationId(trusonafication.getId());

        if (accelerometerEvent.isPresent()) {
            payload.setAccelerometer(accelerometerEvent.get().getValue());
        }

        if (gyroscopeEvent.isPresent()) {
            payload.setGyro(gyroscopeEvent.get().getValue());
        }

        logger.debug("Successfully Instantiated DevicePayload");
        logger.trace("Instantiated DevicePayload:\n {}", payload.toJson());

        return payload;
    }

    @Override
    public Optional<DriversLicensePayload> getDriversLicensePayload(Trusonafication trusonafication) {
        logger.debug("@getDriversLicensePayload(Trusonafication)");
        logger.trace("@getDriversLicensePayload(Trusonafication) => {}", trusonafication);

        DriversLicensePayload driversLicensePayload = null;

        // This applies only when an identity document is requested. The payload gets the device
        // id, the trusonafication id and the license hash, and MetadataProvider then copies in
        // scan metadata and returns the same object.
        if (trusonafication.isShowIdentityDocument()) {
            driversLicensePayload = new DriversLicensePayload();
            driversLicensePayload.setDeviceIdentifier(deviceProvider.getDeviceIdentifier());
            driversLicensePayload.setTrusonaficationId(trusonafication.getId());
            driversLicensePayload.setHash(getDriversLicenseHash());

            driversLicensePayload = metadataProvider.updateBarcodeMetadata(driversLicensePayload);

            logger.debug("Successfully Instantiated DriversLicensePayload");
            logger.trace("Instantiated DriversLicensePayload:\n {}", driversLicensePayload.toJson());
        } else {
            logger.debug("Trusonafication not configured for showing identity document");
        }

        return Optional.fromNullable(driversLicensePayload);
    }

    /**
     * Because the subscription is sticky, a scan result posted before this provider was built is
     * delivered on registration, and each later result replaces it.
     */
    @Subscribe(sticky = true)
    public void onDriversLicenseScanResult(DriversLicenseScanResult driversLicenseScanResult) {
        logger.debug("@onDriversLicenseScanResult(DriversLicenseScanResult)");
        logger.trace("@onDriversLicenseScanResult(DriversLicenseScanResult) {}", driversLicenseScanResult);

        this.driversLicenseScanResult = driversLicenseScanResult;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Test hooks that replace the collaborators built in the constructor; unregister later acts on
     * whichever metadata provider is set at that time.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setDeviceProvider(DeviceProvider deviceProvider) {
        this.deviceProvider = deviceProvider;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setMetadataProvider(MetadataProvider metadataProvider) {
        this.metadataProvider = metadataProvider;
    }

    @Override
    public void unregister() {
        // Leaves the bus first and then unregisters the metadata provider, which posts the signal
        // to stop the hardware sensors.
        EventBus.getDefault().unregister(this);

        metadataProvider.unregister();
    }
}

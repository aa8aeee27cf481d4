/*
 * Gathers sensor readings, barcode scan metadata and the last touch point from sticky event bus
 * events and hands them to payload builders. Each subscriber method overwrites its field with the
 * latest event, and each getter returns whatever arrived most recently, or an empty value if
 * nothing did. The constructor registers with the bus. unregister first posts a signal to stop the
 * hardware sensors and then leaves the bus.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import com.google.common.base.Optional;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.events.ComplexEvent;
import com.zenteria.android.resources.models.DriversLicensePayload;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.hardware.AccelerometerEvent;
import com.zenteria.android.trucode.hardware.GyroscopeEvent;

import java.util.Arrays;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class MetadataProvider implements Subscriber {
    private static final Logger logger = LoggerFactory.getLogger(MetadataProvider.class);
    /**
     * Each of these fields holds the latest event of its kind; it stays null until one arrives,
     * and nothing here clears it.
     */
    private AccelerometerEvent accelerometerEvent;
    private GyroscopeEvent gyroscopeEvent;
    /**
     * Read by key in updateBarcodeMetadata, where each value is cast, so each key must hold the
     * matching type.
     */
    private Map<String, ?> barcodeMetadata;
    /**
     * Holds two entries copied from the first two values of the touch event.
     */
    private Double[] touchPointMetadata;

    MetadataProvider() {
        register();
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        // The sensors are told to stop while this object is still registered, and only then does
        // it leave the bus.
        EventBus.getDefault().post(TruEvents.DESTROY_HARDWARE_SENSORS);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies scan metadata into the given payload and returns that same object; with no scan
     * result, the payload comes back unchanged. A missing key sets null. A value of another type
     * throws ClassCastException, for example an Integer stored under "t", where a Long is
     * expected.
     */
    DriversLicensePayload updateBarcodeMetadata(DriversLicensePayload payload) {
        if (barcodeMetadata != null) {
            payload.setNonce((String) barcodeMetadata.get("nonce"));
            payload.setScanTime((Long) barcodeMetadata.get("t"));
            payload.setScanHeight((Double) barcodeMetadata.get("h"));
            payload.setScanWidth((Double) barcodeMetadata.get("w"));
            payload.setScanX((Double) barcodeMetadata.get("x"));
            payload.setScanY((Double) barcodeMetadata.get("y"));
        }

        return payload;
    }

    Optional<AccelerometerEvent> getAccelerometerEvent() {
        logger.debug("@getAccelerometerEvent() => {}", accelerometerEvent);

        return Optional.fromNullable(accelerometerEvent);
    }

    Optional<GyroscopeEvent> getGyroscopeEvent() {
        logger.debug("@getGyroscopeEvent() => {}", gyroscopeEvent);

        return Optional.fromNullable(gyroscopeEvent);
    }

    /**
     * Returns the stored array itself, or null when no touch event has arrived; the log line
     * converts it to a list only when it is present.
     */
    Double[] getTouchPointMetadata() {
        logger.debug("@getTouchPointMetadata() => {}", touchPointMetadata != null
            ? Arrays.asList(touchPointMetadata) : null);

        return touchPointMetadata;
    }

    @Subscribe(sticky = true)
    public void onAccelerometerEvent(AccelerometerEvent accelerometerEvent) {
        this.accelerometerEvent = accelerometerEvent;
    }

    @Subscribe(sticky = true)
    public void onDriversLicenseScanResult(DriversLicenseScanResult driversLicenseScanResult) {
        logger.debug("Processing DriversLicenseScanResult event");
        logger.trace("@onDriversLicenseScanResult(DriversLicenseScanResult) result => {}", driversLicenseScanResult);

        barcodeMetadata = driversLicenseScanResult.getMetadata();
    }

    @Subscribe(sticky = true)
    public void onGyroscopeEvent(GyroscopeEvent gyroscopeEvent) {
        this.gyroscopeEvent = gyroscopeEvent;
    }

    /**
     * Any ComplexEvent can arrive here, so the equals check keeps only TOUCH_METADATA. Only the
     * first two values are kept, each converted to Double; for example, Integer 120 and Float
     * 45.5f become 120.0 and 45.5.
     */
    @Subscribe(sticky = true)
    public void onTouchPointMetadata(ComplexEvent<Number[]> complexEvent) {
        if (complexEvent.equals(TruEvents.TOUCH_METADATA)) {
            logger.debug("@onTouchPointMetadata(ComplexEvent) => {}", complexEvent);

            touchPointMetadata = new Double[]{complexEvent.getValue()[0].doubleValue(),
                complexEvent.getValue()[1].doubleValue()};
        }
    }
}

package com.zenteria.android.trucode.hardware;

import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance of this class gathers data from the {@link Sensor#TYPE_ACCELEROMETER} and {@link Sensor#TYPE_GYROSCOPE} for those Android Devices that support them
 *
 * @see Sensor
 */
@ForZenteriaUseOnly
public class SpatialSensorProvider implements Subscriber {

    private static final Logger logger = LoggerFactory.getLogger(SpatialSensorProvider.class);

    private AccelerometerSensor accelerometer;
    private GyroscopeSensor     gyroscope;

    /**
     * Creates a {@link SpatialSensorProvider} instance
     *
     * @param sensorManager The {@link SensorManager} instance
     */
    public SpatialSensorProvider(@NonNull final SensorManager sensorManager) {
        logger.debug("@SpatialSensorProvider(Context)");

        register();

        accelerometer = new AccelerometerSensor(sensorManager);
        gyroscope = new GyroscopeSensor(sensorManager);
    }

    private boolean isValid() {
        // Both sensors must exist and not be destroyed. If the device lacks either one, neither
        // sensor is started or stopped.
        return !(gyroscope.isDestroyed() || accelerometer.isDestroyed());
    }

    /**
     * Start the Accelerometer AND Gyroscope hardware Sensor event listeners
     */
    private void startSensors() {
        logger.debug("@startSensor()");

        if (isValid()) {
            accelerometer.start();
            gyroscope.start();
        } else {
            logger.warn("No valid sensors are available to be started");
        }
    }

    /**
     * Stops the hardware Sensor event listeners
     */
    private void stopSensors() {
        logger.debug("@stopSensors()");

        if (isValid()) {
            accelerometer.stop();
            gyroscope.stop();
        } else {
            logger.warn("No valid sensors are available to be stopped");
        }
    }

    /**
     * Runs on the posting thread, the EventBus default.
     */
    @Subscribe
    public void onTruEvent(final TruEvent truEvent) {
        // Only these two events are acted on and every other TruEvent is ignored. A null event
        // throws NullPointerException.
        if (truEvent.equals(TruEvents.DESTROY_HARDWARE_SENSORS)) {
            logger.debug("@onTruEvent(TruEvent) => {}", truEvent);

            unregister();
        } else if (truEvent.equals(TruEvents.START_HARDWARE_SENSORS)) {
            logger.debug("@onTruEvent(TruEvent) => {}", truEvent);

            startSensors();
        }
    }

    /**
     * Register this provider with the {@link EventBus}
     */
    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setAccelerometer(final AccelerometerSensor accelerometer) {
        this.accelerometer = accelerometer;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setGyroscope(final GyroscopeSensor gyroscope) {
        this.gyroscope = gyroscope;
    }

    /**
     * Unregister this provider from the {@link EventBus} and release the sensors
     */
    @Override
    public void unregister() {
        // Unsubscribing first keeps a later START event from restarting sensors that are being
        // torn down.
        EventBus.getDefault().unregister(this);

        stopSensors();

        // destroy() unregisters each present sensor itself, so teardown still happens when
        // stopSensors() skipped both.
        accelerometer.destroy();
        gyroscope.destroy();
    }
}

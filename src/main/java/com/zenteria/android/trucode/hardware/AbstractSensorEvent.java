package com.zenteria.android.trucode.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.utils.RandomStrings;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for one hardware sensor. Each reading is posted on the EventBus, and the listener
 * unregisters itself after a random number of readings per start().
 */
abstract class AbstractSensorEvent implements SensorEventListener, Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(AbstractSensorEvent.class);

    private SensorManager sensorManager;

    @Nullable
    private Sensor sensor;

    private int events;
    private int maxEvents;

    AbstractSensorEvent(@NonNull final SensorManager sensorManager) {
        this.sensorManager = Validate.notNull(sensorManager);

        // NULL when the device has no sensor of this type, so such an instance is destroyed from
        // the start. getSensorType() runs during construction, before subclass fields are set.
        sensor = this.sensorManager.getDefaultSensor(getSensorType());
    }

    /**
     * Unregister the Sensor listener
     */
    @Override
    public void destroy() {
        logger.debug("@destroy() => {}", getClass());

        if (sensor != null) {
            // Unregisters the listener before the sensor reference is dropped.
            stop();

            sensor = null;
        }
    }

    /**
     * Return the type of Sensor hardware
     *
     * @return The {@link Sensor#TYPE_ACCELEROMETER} or {@link Sensor#TYPE_GYROSCOPE}
     */
    abstract int getSensorType();

    /**
     * If the resources have been recycled, return TRUE
     *
     * @return The result whether the sensor has been destroyed
     */
    @Override
    public boolean isDestroyed() {
        return (sensor == null);
    }

    /**
     * Whenever the Sensor detects a change in the parameters that it is measuring, this callback will be called with a new Event object
     *
     * @param event The {@link SensorEvent} instance
     */
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Counts callbacks since the last start(). Only an exact match with maxEvents stops the
        // listener.
        events++;

        if (getSensorType() == Sensor.TYPE_ACCELEROMETER) {
            final AccelerometerEvent accelerometerEvent = new AccelerometerEvent(ArrayUtils.toObject(event.values));

            EventBus.getDefault().postSticky(accelerometerEvent);
        } else if (getSensorType() == Sensor.TYPE_GYROSCOPE) {
            final GyroscopeEvent gyroscopeEvent = new GyroscopeEvent(ArrayUtils.toObject(event.values));

            EventBus.getDefault().postSticky(gyroscopeEvent);
        }

        if (events == maxEvents) {
            stop();
        }
    }

    // unused
    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) { /* NOP */ }

    /**
     * Start accumulating sensor activity
     */
    public void start() {
        // NumberUtils.toInt gives 0 for an unparsable string, which yields 13. Example: 4567890 %
        // 101 = 64, plus 13 gives 77 events.
        logger.debug("@start() => {}", getClass());

        // Generate a random number between 13 and 113
        maxEvents = NumberUtils.toInt(RandomStrings.randomNumeric(7)) % 101 + 13;
        logger.debug("Maximum events accumulated for this {} instance: {}", getClass().getSimpleName(), maxEvents);

        // Reset on every start so a restart counts from zero again.
        events = 0;

        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Stop accumulating Sensor data
     */
    public void stop() {
        logger.debug("@stop() => {}", getClass());

        sensorManager.unregisterListener(this, sensor);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setSensor(@Nullable final Sensor sensor) {
        this.sensor = sensor;
    }

}

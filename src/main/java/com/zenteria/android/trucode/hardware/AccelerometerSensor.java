/*
 * Points the shared sensor listener at the accelerometer, because the base constructor looks up
 * the default sensor through getSensorType.
 */
package com.zenteria.android.trucode.hardware;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Provides motion, shake, tilt, etc. event data
 */
public class AccelerometerSensor extends AbstractSensorEvent {

    public AccelerometerSensor(final SensorManager sensorManager) {
        super(sensorManager);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    int getSensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }

}

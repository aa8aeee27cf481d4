package com.zenteria.android.trucode.hardware;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

/**
 * Provides the rotation rate of the Android device around its three axes
 */
public class GyroscopeSensor extends AbstractSensorEvent {

    public GyroscopeSensor(@NonNull final SensorManager sensorManager) {
        super(sensorManager);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    int getSensorType() {
        // Called from the superclass constructor, so it must return a constant and not read
        // instance fields.
        return Sensor.TYPE_GYROSCOPE;
    }

}

/*
 * Keeps an accelerometer and a gyroscope, both built on the system SensorManager, and starts or
 * stops them as a pair. Neither call acts unless both sensors report not destroyed; a failed start
 * throws, while a failed stop only logs a warning.
 */
package com.zenteria.android.trucode.trusonafication.v2.sensors;

import android.content.Context;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import com.zenteria.android.trucode.hardware.AccelerometerSensor;
import com.zenteria.android.trucode.hardware.GyroscopeSensor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpatialSensorProvider {

    private static final Logger logger = LoggerFactory.getLogger(SpatialSensorProvider.class);

    private AccelerometerSensor accelerometer;

    private GyroscopeSensor gyroscope;

    public SpatialSensorProvider(@NonNull Context context) {

        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        accelerometer = new AccelerometerSensor(sensorManager);

        gyroscope = new GyroscopeSensor(sensorManager);
    }

    /**
     * One destroyed sensor is enough to block start and stop for both, so the pair never runs
     * half-started.
     */
    private boolean isValid() {
        return !gyroscope.isDestroyed() && !accelerometer.isDestroyed();
    }

    public void startSensors() {

        logger.debug("@startSensor()");

        if (isValid()) {

            accelerometer.start();

            gyroscope.start();
        } else {

            logger.warn("No valid sensors are available to be started");

            // Callers of startSensors must handle this unchecked exception; stopSensors has no
            // such case and returns quietly.
            throw new RuntimeException("No valid sensors are available to be started");
        }
    }

    public void stopSensors() {

        logger.debug("@stopSensors()");

        if (isValid()) {

            accelerometer.stop();

            gyroscope.stop();
        } else {

            logger.warn("No valid sensors are available to be stopped");
        }
    }
}

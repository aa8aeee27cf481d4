package com.zenteria.zenteria.ui.helpers.orientation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tells from the accelerometer whether the device is tilted into the scanning position: held
 * upright, so that its back camera faces a screen in front of the user. Every reading is passed
 * on. The sensor is listened to only while the LiveData has an active observer, and no longer
 * after stopMeasuring.
 */
public class OrientationHelper {

    private static final Logger logger = LoggerFactory.getLogger(OrientationHelper.class);

    /**
     * Largest angle, in degrees, between the device's long axis and the vertical that still counts
     * as upright.
     */
    private static final double THRESHOLD_DEGREES = 30;

    private final OrientationLiveData orientationLiveData;

    public OrientationHelper(@NonNull Fragment fragment) {
        SensorManager sensorManager = (SensorManager) fragment.requireContext().getSystemService(Context.SENSOR_SERVICE);
        this.orientationLiveData = new OrientationLiveData(sensorManager);
    }

    public LiveData<Boolean> onValueInsideThreshold() {
        return orientationLiveData;
    }

    public void stopMeasuring() {
        orientationLiveData.stop();
    }

    /**
     * At rest the accelerometer reads the reaction to gravity, pointing up. Its angle to the
     * device's y axis is the tilt away from upright.
     */
    private static boolean isInsideThreshold(float x, float y, float z) {
        double horizontal = Math.hypot(x, z);

        // No reading at all (free fall) counts as outside.
        if (horizontal == 0 && y == 0) {
            return false;
        }

        return Math.toDegrees(Math.atan2(horizontal, y)) <= THRESHOLD_DEGREES;
    }

    private static class OrientationLiveData extends LiveData<Boolean> implements SensorEventListener {

        private final SensorManager sensorManager;

        @Nullable
        private final Sensor accelerometer;

        private boolean stopped;

        OrientationLiveData(SensorManager sensorManager) {
            this.sensorManager = sensorManager;
            // Null on a device without an accelerometer, which then never reports a value.
            this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        @Override
        protected void onActive() {
            if (!stopped && accelerometer != null) {
                logger.debug("Measuring orientation");
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }

        @Override
        protected void onInactive() {
            sensorManager.unregisterListener(this);
        }

        void stop() {
            logger.debug("Stopped measuring orientation");
            stopped = true;
            sensorManager.unregisterListener(this);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            setValue(isInsideThreshold(event.values[0], event.values[1], event.values[2]));
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) { /* NOP */ }
    }
}

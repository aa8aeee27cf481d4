/*
 * Checks with Robolectric that an OrientationHelper attached to a fragment reports, through its
 * onValueInsideThreshold LiveData, one true or false per accelerometer event, and that
 * stopMeasuring ends the reports. A shadow accelerometer is added before the helper is built. Five
 * tilts are then sent in order, followed by one event after stopping.
 */
package com.zenteria.zenteria.ui.helpers.orientation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrientationHelperTest {

    /**
     * Each tilt below is a gravity vector of length about G. For example, {0, 0.9G, 0.44G} has
     * length sqrt(0.81 + 0.19) ≈ 1.0 G and leans atan(0.44 / 0.9) ≈ 26 degrees from upright.
     */
    private static final float G = SensorManager.GRAVITY_EARTH;

    @Test
    public void onlyAnUprightDeviceIsInTheScanningPositionUntilMeasuringStops() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "tilt").commitNow();

        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowSensorManager.addSensor(accelerometer);

        OrientationHelper orientationHelper = new OrientationHelper(fragment);
        List<Boolean> readings = new ArrayList<>();
        // The readings list records values in arrival order, so the assertion checks both the
        // sequence and the count.
        orientationHelper.onValueInsideThreshold().observe(activity, readings::add);

        float[][] tilts = {
                {0, G, 0},                                   // upright
                {0, G * 0.9f, G * 0.44f},                    // 26 degrees back from upright
                {0, G * 0.7f, G * 0.7f},                     // halfway to flat
                {0, 0, G},                                   // flat on a table
                {0, -G, 0},                                  // upside down
        };
        for (float[] tilt : tilts) {
            shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilt).build());
        }
        orientationHelper.stopMeasuring();
        // This upright event arrives after stopMeasuring. The expected list stays at five entries,
        // so this event must produce no sixth reading.
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, tilts[0]).build());

        // Twenty-six degrees still counts as upright, but 45 degrees (halfway) does not, so the
        // test places the threshold between those two angles.
        assertEquals(List.of(true, true, false, false, false), readings);
    }
}

package com.zenteria.android.trucode.hardware;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import org.apache.commons.lang3.tuple.Triple;

/**
 * Creates a container of the 3 dimensional {@link Sensor#TYPE_ACCELEROMETER} data
 */
@ForZenteriaUseOnly
public class AccelerometerEvent {

    private final Triple<Double, Double, Double> value;

    /**
     * @param values The X, Y and Z values reported by the accelerometer
     */
    AccelerometerEvent(Number[] values) {
        // Needs at least three values. Extra values are ignored, and a shorter array throws
        // ArrayIndexOutOfBoundsException.
        value = Triple.of(values[0].doubleValue(), values[1].doubleValue(), values[2].doubleValue());
    }

    /**
     * The {@link Triple} instance
     *
     * @return The {@link Triple#left} will contain the X value, the {@link Triple#middle} will contain the Y value and the {@link Triple#right} will contain the Z value
     */
    public Triple<Double, Double, Double> getValue() {
        return value;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // getClass() formats with a "class " prefix, followed by the Triple as (x,y,z).
        return String.format("%s=%s", getClass(), value);
    }

}

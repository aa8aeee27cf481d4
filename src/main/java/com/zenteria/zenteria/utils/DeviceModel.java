/*
 * Singleton that reports whether the current device's Build.MODEL appears in a fixed set of model
 * strings.
 */
package com.zenteria.zenteria.utils;

import android.os.Build;

import androidx.annotation.VisibleForTesting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DeviceModel {

    private static final DeviceModel INSTANCE = new DeviceModel();

    /**
     * HashSet.contains matches exactly and case-sensitively, so a model string with a different
     * case or suffix is not matched.
     */
    private static final Set<String> galaxyS5Models = new HashSet<>(Arrays.asList(
            "SM-G800",
            "SM-G870A",
            "SM-G900A",
            "SM-G900F",
            "SM-G900FD",
            "SM-G900H",
            "SM-G900P",
            "SM-G900T",
            "SM-G900V",
            "SM-G900W8",
            "SM-G900S",
            "SM-G906S",
            "SM-G900K",
            "SM-G906K",
            "SM-G900L",
            "SM-G906L",
            "SM-G903F",
            "SAMSUNG-SM-G900A"
    ));

    private DeviceModel() { }

    public static DeviceModel getInstance() {
        return INSTANCE;
    }

    public boolean isGalaxyS5() {
        return isGalaxyS5(Build.MODEL);
    }

    @VisibleForTesting
    static boolean isGalaxyS5(String model) {
        return galaxyS5Models.contains(model);
    }
}

/*
 * Singleton that exposes only a device key reset, backed by a DeviceRegistrationProvider without
 * Context that is created once when the class initializes.
 */
package com.zenteria.android.registration.device;

import com.zenteria.android.resources.annotations.DangerZone;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public class TruRegistration {
    private static final TruRegistration INSTANCE = new TruRegistration();

    private DeviceRegistrationProvider deviceRegistrationProvider;

    private TruRegistration() {
        this.deviceRegistrationProvider = new DeviceRegistrationProvider();
    }

    public static TruRegistration get() {
        return INSTANCE;
    }

    /**
     * After the reset, getDeviceIdentifier finds no device key and returns null until getDevice
     * creates new keys.
     */
    @DangerZone
    public void resetDevice() {
        deviceRegistrationProvider.resetDevice();
    }
}

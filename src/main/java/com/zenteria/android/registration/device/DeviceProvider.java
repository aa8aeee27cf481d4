/*
 * Contract for what registration needs from the device: the Device payload, the key-store aliases
 * it uses, the package name, and an identifier derived from the device key.
 */
package com.zenteria.android.registration.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.models.Device;

public interface DeviceProvider {

    @NonNull
    String getBiometricAuthAlias();

    @NonNull
    String getBundleId();

    Device getDevice();

    @NonNull
    String getDeviceAlias();

    @Nullable
    String getDeviceIdentifier();

    @NonNull
    String getScreenLockAuthAlias();

    void destroy();

    /**
     * TruDeviceProvider throws NullPointerException here when no device private key exists yet.
     */
    boolean canSignWithDeviceKey() throws NullPointerException;
}

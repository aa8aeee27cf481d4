/*
 * Outcome categories that DeviceRegistrationStatus derives from error codes and existence flags.
 */
package com.zenteria.android.registration.device;

public enum DeviceStatus {
    ACTIVE_DEVICE,
    INACTIVE_DEVICE,
    INVALID_DEVICE,
    NEW_DEVICE,
    SERVER_ERROR,
    UNKNOWN
}

/*
 * Registration operations used by TruDevice and TruRegistration: register, delete keys, and
 * release resources.
 */
package com.zenteria.android.registration.device;

import io.reactivex.Observer;

interface DeviceRegistration {
    void destroy();

    void registerDevice(
        Observer<DeviceRegistrationStatus<?>> callback
    );

    void resetDevice();
}

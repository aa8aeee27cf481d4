/*
 * Source-only int constants, checked by lint via @IntDef, telling DeviceSecurityFragment whether
 * the device is unregistered (1) or registered (2).
 */
package com.zenteria.zenteria.ui.fragments.device_security;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@IntDef({DeviceRegistrationStatus.UNREGISTERED_DEVICE, DeviceRegistrationStatus.REGISTERED_DEVICE})
public @interface DeviceRegistrationStatus {
    int UNREGISTERED_DEVICE = 1;
    int REGISTERED_DEVICE = 2;
}

/*
 * Actions a security roadblock triggers, plus Destroyable cleanup; onLockScreenEnabled receives a
 * DeviceRegistrationStatus value.
 */
package com.zenteria.zenteria.ui.fragments.device_security;

import com.zenteria.android.resources.Destroyable;

public interface DeviceSecurity extends Destroyable {
    void onLockScreenEnabled(int which);

    void resetForPresenceVerification();
}

/*
 * Callback through which TruDevice hands the outcome of a registration attempt back to its caller.
 */
package com.zenteria.android.registration.device;

import androidx.annotation.NonNull;

public interface DeviceIdentifierRequester {
    void onDeviceIdentifier(
        @NonNull DeviceIdentifierResponse deviceIdentifierResponse
    );
}

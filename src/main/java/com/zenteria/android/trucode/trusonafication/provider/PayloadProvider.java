/*
 * Builds the payloads sent back for a trusonafication: an optional auth payload, a device payload
 * returned directly and an optional drivers license payload. Because it extends Subscriber, an
 * implementation takes part in the event bus register and unregister cycle.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import com.google.common.base.Optional;
import com.zenteria.android.resources.models.AuthPayload;
import com.zenteria.android.resources.models.DriversLicensePayload;
import com.zenteria.android.resources.models.Payload;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.Subscriber;

interface PayloadProvider extends Subscriber {
    Optional<AuthPayload> getAuthPayload(Trusonafication trusonafication);

    Payload getDevicePayload(Trusonafication trusonafication);

    Optional<DriversLicensePayload> getDriversLicensePayload(Trusonafication trusonafication);
}

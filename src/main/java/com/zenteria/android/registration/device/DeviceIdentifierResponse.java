/*
 * Result value given to a DeviceIdentifierRequester. It either copies the identifier, status and
 * token out of a DeviceRegistrationStatus or carries only a status when the attempt failed with an
 * exception. isActive treats a missing status as UNKNOWN, so it is true only for ACTIVE_DEVICE.
 */
package com.zenteria.android.registration.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DeviceIdentifierResponse {

    private String deviceIdentifier;
    private DeviceStatus deviceStatus;
    private String jwt;

    public DeviceIdentifierResponse(
        DeviceRegistrationStatus<?> deviceRegistrationStatus
    ) {
        this.deviceIdentifier = deviceRegistrationStatus.getDeviceIdentifier();
        this.deviceStatus = deviceRegistrationStatus.getDeviceStatus();
        this.jwt = deviceRegistrationStatus.getJwt();
    }

    /**
     * Used on the exception path, where identifier and jwt stay null, so getDeviceIdentifier and
     * getJwt return null for such a response.
     */
    public DeviceIdentifierResponse(
        @NonNull DeviceStatus deviceStatus
    ) {
        this.deviceStatus = deviceStatus;
    }

    @Nullable
    public String getDeviceIdentifier() {

        return deviceIdentifier;
    }

    public DeviceStatus getDeviceStatus() {

        return deviceStatus;
    }

    public String getJwt() {

        return jwt;
    }

    public boolean isActive() {

        // A null status falls back to UNKNOWN instead of failing; for example, INACTIVE_DEVICE and
        // UNKNOWN both give false.
        return Optional.fromNullable(deviceStatus).or(DeviceStatus.UNKNOWN) == DeviceStatus.ACTIVE_DEVICE;
    }

    @Override
    @NonNull
    public String toString() {

        return ToStringBuilder.reflectionToString(
            this,
            ToStringStyle.SHORT_PREFIX_STYLE
        );
    }
}

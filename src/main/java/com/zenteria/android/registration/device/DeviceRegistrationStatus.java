/*
 * Holds the result of one registration attempt. DeviceRegistrationObserver fills it through
 * setters, and DeviceIdentifierResponse reads it. The DeviceStatus is not stored but computed on
 * each call: an attached error takes precedence and is mapped from its code; otherwise the exists
 * and active flags decide.
 */
package com.zenteria.android.registration.device;

import androidx.annotation.Nullable;

import com.zenteria.android.registration.errors.BaseError;
import com.zenteria.android.resources.models.Base;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class DeviceRegistrationStatus<T extends BaseError>
    extends Base {
    private static final long serialVersionUID = -3230943505737962817L;

    private T baseError;
    private String deviceIdentifier;
    private boolean active;
    private boolean exists;
    private String jwt;

    private DeviceStatus getDeviceStatusFromErrorCode(
        Integer code
    ) {
        // Maps codes as follows: null gives UNKNOWN, 500 to 599 gives SERVER_ERROR, 422 gives
        // INVALID_DEVICE, and any other code, for example 401 or 404, stays UNKNOWN.
        DeviceStatus deviceStatus = DeviceStatus.UNKNOWN;
        if (code == null) {
        } else if (code < 500
            || code > 599) {
            deviceStatus = code == 422
                ? DeviceStatus.INVALID_DEVICE
                : deviceStatus;
        } else {
            deviceStatus = DeviceStatus.SERVER_ERROR;
        }
        return deviceStatus;
    }

    public T getBaseError() {
        return this.baseError;
    }

    @Nullable
    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    DeviceStatus getDeviceStatus() {
        DeviceStatus deviceStatus = DeviceStatus.UNKNOWN;
        // Any baseError, even one without a code, sends the status through the error branch, so
        // flags set alongside it are ignored.
        if (hasErrorState()) {
            deviceStatus = getDeviceStatusFromErrorCode(
                this.baseError.getCode()
            );
        } else if (this.exists) {
            deviceStatus = this.active
                ? DeviceStatus.ACTIVE_DEVICE
                : DeviceStatus.INACTIVE_DEVICE;
        } else {
            deviceStatus = DeviceStatus.NEW_DEVICE;
        }
        return deviceStatus;
    }

    public String getJwt() {
        return this.jwt;
    }

    @Override
    public int hashCode() {
        // Uses reflection over the non-static, non-transient fields, so adding a field changes the
        // hash.
        return HashCodeBuilder.reflectionHashCode(
            47,
            322324897,
            this
        );
    }

    public boolean hasErrorState() {
        // Error state means only a non-null baseError; calling setBaseError with null clears it.
        return this.baseError != null;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(
        boolean active
    ) {
        this.active = active;
    }

    public void setBaseError(
        T baseError
    ) {
        this.baseError = baseError;
    }

    public void setDeviceExists(
        boolean exists
    ) {
        this.exists = exists;
    }

    public void setDeviceIdentifier(
        String deviceIdentifier
    ) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setJwt(
        String jwt
    ) {
        this.jwt = jwt;
    }
}

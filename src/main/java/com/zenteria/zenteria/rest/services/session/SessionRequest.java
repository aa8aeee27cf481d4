/*
 * Gson-mapped request body for creating a session, filled through setters and compared field by
 * field via reflection.
 */
package com.zenteria.zenteria.rest.services.session;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.annotations.Optional;
import com.zenteria.android.resources.annotations.Required;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class SessionRequest {

    @Required
    @SerializedName("device_identifier")
    private String deviceIdentifier;

    /**
     * A primitive boolean, so it is serialized as false whenever the setter is never called, not
     * omitted.
     */
    @Optional
    @SerializedName("new_device")
    private boolean newDevice;

    public void setDeviceIdentifier(final String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    public void setNewDevice(final boolean newDevice) {
        this.newDevice = newDevice;
    }

    @Override
    public boolean equals(final Object obj) {
        // Two requests are equal only when both the identifier and the new-device flag match.
        return obj instanceof SessionRequest
                && EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(1723, 932981013, this);
    }
}

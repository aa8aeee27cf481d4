/*
 * Request body for an email registration. The device identifier and email are written under
 * snake_case JSON names, the setters refuse blank input, and equality and hashing are done by
 * reflection.
 */
package com.zenteria.zenteria.rest.services;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class RegistrationRequest {

    @SerializedName("device_identifier")
    String deviceIdentifier;

    @SerializedName("email")
    String email;

    public void setDeviceIdentifier(String deviceIdentifier) {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // empty or whitespace-only input. The assignment only happens when the value passes.
        this.deviceIdentifier = Validate.notBlank(deviceIdentifier);
    }

    public void setEmail(String email) {
        this.email = Validate.notBlank(email);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof RegistrationRequest &&
                EqualsBuilder.reflectionEquals(this, object);
    }

    @Override
    public int hashCode() {
        // The odd seed pair required by HashCodeBuilder. Altering it changes every hash value of
        // this class.
        return HashCodeBuilder.reflectionHashCode(1721, 932981011, this);
    }
}

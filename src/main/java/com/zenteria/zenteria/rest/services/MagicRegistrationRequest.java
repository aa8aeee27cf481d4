/*
 * Request body for consuming a magic registration link, written by Gson under snake_case JSON
 * names. The setters reject blank values, but a field set by neither setter stays null and is
 * still serialized as-is.
 */
package com.zenteria.zenteria.rest.services;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class MagicRegistrationRequest {

    @SerializedName("device_identifier")
    String deviceIdentifier;

    @SerializedName("nonce")
    String nonce;

    public void setDeviceIdentifier(String deviceIdentifier) {
        // Validate.notBlank throws NullPointerException for null and IllegalArgumentException for
        // empty or whitespace-only input such as "  ". In both cases the field keeps its previous
        // value.
        this.deviceIdentifier = Validate.notBlank(deviceIdentifier);
    }

    public void setNonce(String nonce) {
        this.nonce = Validate.notBlank(nonce);
    }

    @Override
    public boolean equals(Object object) {
        return object instanceof MagicRegistrationRequest &&
                EqualsBuilder.reflectionEquals(this, object);
    }

    @Override
    public int hashCode() {
        // The two odd numbers are the seed pair that HashCodeBuilder requires. Changing either one
        // changes every hash this class produces.
        return HashCodeBuilder.reflectionHashCode(1923, 923951317, this);
    }
}

/*
 * Gson-mapped body of a session authorization reply, exposing the returned token and secret
 * read-only. Equality and hashing compare every field by reflection, including fields inherited
 * from the base response.
 */
package com.zenteria.zenteria.rest.services.session;

import com.google.gson.annotations.SerializedName;
import com.zenteria.zenteria.rest.legacy.models.response.BaseResponse;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthorizationResponse extends BaseResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("secret")
    private String secret;

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    @Override
    public boolean equals(final Object obj) {
        // The instanceof check makes equals false for null and for other types before any field is
        // compared.
        return obj instanceof AuthorizationResponse
                && EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(13, 49021133, this);
    }
}

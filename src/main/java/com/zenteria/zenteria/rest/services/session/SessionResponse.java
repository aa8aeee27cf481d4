/*
 * Gson-mapped reply to session creation, carrying the id that is later used to ask for
 * authorization.
 */
package com.zenteria.zenteria.rest.services.session;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;

public class SessionResponse {

    @SerializedName("trusonafication_id")
    private UUID trusonaficationId;

    public UUID getTrusonaficationId() {
        return trusonaficationId;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof SessionResponse
                && EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        // The hash uses only the id; equal objects always share it because equals compares every
        // field.
        return trusonaficationId.hashCode();
    }
}

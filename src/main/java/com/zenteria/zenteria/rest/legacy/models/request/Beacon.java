package com.zenteria.zenteria.rest.legacy.models.request;

import com.google.gson.annotations.SerializedName;

/**
 * Pairs a scanned TruCode payload with the user it was scanned for.
 */
public class Beacon {

    @SerializedName("identifier")
    private String identifier;

    @SerializedName("payload")
    private String payload;

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}

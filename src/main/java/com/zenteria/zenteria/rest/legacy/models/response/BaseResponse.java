/*
 * Base for response models that Gson fills from JSON. Equality, hashing and toString are all
 * computed by reflection over the subclass's fields, so subclasses only declare fields and
 * getters. toJson turns the object back into indented JSON through one shared Gson instance.
 */
package com.zenteria.zenteria.rest.legacy.models.response;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public abstract class BaseResponse {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @Override
    public boolean equals(Object object) {
        // Requires the exact same runtime class, so instances of two different response subclasses
        // are never equal, even when their fields happen to match.
        return object != null && getClass().equals(object.getClass()) &&
                EqualsBuilder.reflectionEquals(this, object);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }

    @Override
    @NonNull
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public String toJson() {
        return GSON.toJson(this);
    }
}

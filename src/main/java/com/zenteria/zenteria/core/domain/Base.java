/*
 * Common superclass for serializable model objects. equals compares all non-transient fields by
 * reflection and requires exactly the same runtime class. toString lists the fields by reflection,
 * and toJson uses one shared pretty-printing Gson. Subclasses must supply hashCode.
 */
package com.zenteria.zenteria.core.domain;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Gives POJOs reflection-based equality, a short-prefix {@code toString()} and pretty-printed JSON
 */
public abstract class Base implements Serializable {

    private static final long serialVersionUID = -5864001556303138199L;

    /**
     * One static instance serves every model, since Gson instances are thread-safe.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @Override
    public abstract int hashCode();

    @Override public boolean equals(Object o) {
        // Comparing getClass means a subclass instance never equals a parent-class instance, even
        // when the shared fields match.
        return o != null && this.getClass().equals(o.getClass()) && EqualsBuilder.reflectionEquals(this, o, false);
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

/*
 * Discovery result naming the Region that serves an email domain, which Gson maps from the
 * "region" JSON value onto the enum.
 */
package com.zenteria.zenteria.rest.services;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.enums.Region;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ServiceRegion {

    @SerializedName("region")
    Region region;

    public Region getRegion() {
        return region;
    }

    @Override
    public boolean equals(Object object) {
        // Passing false leaves transient fields out of the comparison. With its single
        // non-transient field, equality comes down to comparing the region.
        return object instanceof ServiceRegion &&
                EqualsBuilder.reflectionEquals(this, object, false);
    }

    @Override
    public int hashCode() {
        // The odd seed pair that HashCodeBuilder needs. Changing it changes every hash of this
        // class.
        return HashCodeBuilder.reflectionHashCode(5, 2029301231, this);
    }
}

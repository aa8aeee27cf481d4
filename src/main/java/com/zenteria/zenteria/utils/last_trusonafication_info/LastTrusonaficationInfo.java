/*
 * Serializable snapshot of the relying party, update time, resource and status, taken from a
 * trusonafication at construction. No setters exist, so the fields keep their construction values.
 * Equality, hashing and toString are all derived by reflection over these fields.
 */
package com.zenteria.zenteria.utils.last_trusonafication_info;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class LastTrusonaficationInfo implements Serializable {

    private static final long serialVersionUID = -2910843342056558112L;

    private String relyingParty;
    private Date updatedAt;
    private String resource;
    private TrusonaficationStatus status;

    /**
     * Reads the four values once from the given trusonafication.
     */
    public LastTrusonaficationInfo(Trusonafication trusonafication) {
        this.relyingParty = trusonafication.getRelyingParty();
        this.updatedAt = trusonafication.getUpdatedAt();
        this.resource = trusonafication.getResource();
        this.status = trusonafication.getStatus();
    }

    public TrusonaficationStatus getStatus() {
        return status;
    }

    public String getResource() {
        return resource;
    }

    public String getRelyingParty() {
        return relyingParty;
    }

    public Date getUpdatedAt() {
        // Returns a new Date so callers can't change the stored one; a null update time would
        // throw a NullPointerException here.
        return new Date(updatedAt.getTime());
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd numbers, and 777 and 720395055 are.
        return HashCodeBuilder.reflectionHashCode(777, 720395055, this);
    }

    @Override
    public boolean equals(Object obj) {
        // The instanceof check also makes a null argument compare unequal.
        return obj instanceof LastTrusonaficationInfo &&
                EqualsBuilder.reflectionEquals(this, obj);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

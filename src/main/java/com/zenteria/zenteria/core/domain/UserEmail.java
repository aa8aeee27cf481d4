/*
 * One e-mail entry of a user, read from JSON with its id, owning user id, address and verified
 * flag. Identity is the email id alone: equals and hashCode ignore address and verification. So a
 * Set<UserEmail> holds at most one entry per id, and two entries with null ids count as equal.
 */
package com.zenteria.zenteria.core.domain;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class UserEmail extends Base {

    private static final long serialVersionUID = 1378715523515237433L;

    @SerializedName("id") private UUID emailId;
    @SerializedName("user_id") private UUID userId;
    @SerializedName("email") private String emailAddress;
    @SerializedName("verified") private Boolean verified;

    public UUID getEmailId() {
        return emailId;
    }

    public UUID getUserId() {
        return userId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setVerified(Boolean verified) {
        this.verified = verified;
    }

    public Boolean getVerified() {
        // Turns the nullable field into true or false, with null read as false, so the boxed
        // result is never null.
        return BooleanUtils.isTrue(verified);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(2593, 1290719).append(emailId).toHashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UserEmail && Objects.equals(((UserEmail) o).emailId, this.emailId);
    }

    @NonNull
    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

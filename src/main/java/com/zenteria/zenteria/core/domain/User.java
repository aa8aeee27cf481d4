/*
 * Account model that Gson deserializes from snake_case JSON. It holds identity fields, names, a
 * status string, an e-mail set, an unverified-email flag, a UserLevel and the time of the last
 * device activation. Status is kept as raw text and turned into UserStatus only when read, and the
 * e-mails are handed out read-only. Equality and hashing both use every non-transient field by
 * reflection.
 */
package com.zenteria.zenteria.core.domain;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.client.adapter.ISO8601Adapter;

import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class User extends Base {

    private static final long serialVersionUID = 4277974056915968711L;
    @SerializedName("handle") private UUID accountHandle;
    @SerializedName("zenteria_id") private String zenteriaId;
    @SerializedName("first_name") private String firstName;
    @SerializedName("middle_name") private String middleName;
    @SerializedName("last_name") private String lastName;
    @SerializedName("nickname") private String nickname;
    /**
     * Kept as the string from the server; getUserStatus converts it again on every call.
     */
    @SerializedName("status") private String userStatus;
    @SerializedName("emails") private Set<UserEmail> emails;
    /**
     * Primitive, so a missing JSON key leaves it false.
     */
    @SerializedName("has_unverified_emails") private boolean hasUnverifiedEmails;
    @SerializedName("level") private UserLevel level;

    /**
     * Gson reads and writes this field only through ISO8601Adapter, not its default date handling.
     */
    @SerializedName("last_device_activated_at")
    @JsonAdapter(ISO8601Adapter.class) private Date lastDeviceActivatedAt;

    public String getZenteriaId() {
        return zenteriaId;
    }

    public UserStatus getUserStatus() {
        // Enum.valueOf needs the exact constant name, so a null status throws NullPointerException
        // and any unmatched string throws IllegalArgumentException.
        return UserStatus.valueOf(userStatus);
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public UUID getAccountHandle() {
        return accountHandle;
    }

    public Set<UserEmail> getEmails() {
        // Returns a read-only view rather than a copy, so later changes to the set given to
        // setEmails still show through. A null set, for example when the JSON omits the key,
        // yields an empty set.
        return emails != null ? Collections.unmodifiableSet(emails) : Collections.emptySet();
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setZenteriaId(String zenteriaId) {
        this.zenteriaId = zenteriaId;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAccountHandle(UUID accountHandle) {
        this.accountHandle = accountHandle;
    }

    public void setEmails(Set<UserEmail> emails) {
        this.emails = emails;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public int hashCode() {
        // The emails set takes part in this hash, and each UserEmail in it contributes only a hash
        // of its id.
        return HashCodeBuilder.reflectionHashCode(6073, 1299827, this);
    }

    @Override
    public boolean equals(Object o) {
        // Unlike Base.equals, instanceof also accepts subclasses of User. Fields are still
        // compared by reflection, with transient fields excluded.
        return o instanceof User && EqualsBuilder.reflectionEquals(this, o, false);
    }

    public boolean hasUnverifiedEmails() {
        return hasUnverifiedEmails;
    }

    public void setHasUnverifiedEmails(boolean hasUnverifiedEmails) {
        this.hasUnverifiedEmails = hasUnverifiedEmails;
    }

    public Date getLastDeviceActivatedAt() {
        return lastDeviceActivatedAt;
    }

    public void setLastDeviceActivatedAt(Date lastDeviceActivatedAt) {
        this.lastDeviceActivatedAt = lastDeviceActivatedAt;
    }

    public UserLevel getLevel() {
        return level;
    }

    public void setLevel(UserLevel level) {
        this.level = level;
    }
}

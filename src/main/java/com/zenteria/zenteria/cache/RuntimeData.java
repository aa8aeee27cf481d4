/*
 * Holds data for the running session in the shared cache under "RuntimeData": a counter of key
 * resets, a device identifier, a session UUID and the parts of a name. Every mutator changes a
 * field and then calls cache() so the change is stored under the key. If the entry expires or is
 * evicted, getInstance returns a new object, so the counter goes back to 0 and the other fields
 * become null.
 */
package com.zenteria.zenteria.cache;

import java.util.UUID;

public class RuntimeData extends CachingObject {
    private static final String KEY = "RuntimeData";

    public static RuntimeData getInstance() {
        return (RuntimeData) CachingObject.getInstance(RuntimeData.class, KEY);
    }

    private int keyResetCount;
    private String deviceIdentifier;
    private UUID sessionTrusonaficationId;
    private String firstName;
    private String middleName;
    private String lastName;

    public int getKeyResetCount() {
        return keyResetCount;
    }

    /**
     * Stores the object even when the count was already 0.
     */
    public void resetKeyCount() {
        keyResetCount = 0;
        cache();
    }

    /**
     * Goes up by one per call, e.g. three calls after a reset give 3.
     */
    public void incrementKeyResetCount() {
        keyResetCount++;
        cache();
    }

    @Override
    String getKey() {
        return KEY;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
        cache();
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public UUID getSessionTrusonaficationId() {
        return sessionTrusonaficationId;
    }

    public void setSessionTrusonaficationId(UUID sessionTrusonaficationId) {
        this.sessionTrusonaficationId = sessionTrusonaficationId;
        cache();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        cache();
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
        cache();
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        cache();
    }
}

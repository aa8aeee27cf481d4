/*
 * In-memory SecureDevice that keeps only the device status and the user between calls.
 * Fingerprint, token and secret come back as fixed values and the account handle as null, whatever
 * was set before. Status starts ACTIVE, and clear turns it INACTIVE.
 */
package com.zenteria.zenteria.crypto.device;

import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.core.domain.User;

import java.util.UUID;

public class DummySecureDevice implements SecureDevice {

    private DeviceStatus deviceStatus = DeviceStatus.ACTIVE;
    private User user;

    /**
     * Package-private, so only code in this package can create one.
     */
    DummySecureDevice() {
    }

    @Override
    public UUID getDeviceFingerprint() {
        // Same fingerprint on every call and on every instance.
        return UUID.fromString("82a3b559-6973-4c2e-a972-ae7535e2807e");
    }

    @Override
    public void setDeviceFingerprint(UUID deviceFingerprint) {

    }

    @Override
    public UUID getAccountHandle() {
        return null;
    }

    @Override
    public void setAccountHandle(UUID accountHandle) {

    }

    @Override
    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    @Override
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    @Override
    public String getToken() {
        return "token";
    }

    @Override
    public void setToken(String token) {

    }

    @Override
    public String getSecret() {
        return "secret";
    }

    @Override
    public void setSecret(String secret) {

    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void removeUser() {

    }

    @Override
    public void removeToken() {

    }

    @Override
    public void removeSecret() {

    }

    @Override
    public void clear() {
        // Only the status changes here, so a user set before clear is still returned by getUser
        // afterwards.
        this.deviceStatus = DeviceStatus.INACTIVE;
    }

    @Override
    public void invalidateSession() { }


}

/*
 * SecureDevice backed by a SecureSharedPreferences file, with each value stored under a
 * DeviceConstants key. Token and secret are stored as strings, and fingerprint, account handle,
 * status and user as serialized objects. Reads go straight to the preferences, while each write or
 * removal takes a new editor from getEditor. Most accessors are synchronized on the instance.
 * clear removes all six keys.
 */
package com.zenteria.zenteria.crypto.device;

import androidx.annotation.NonNull;

import com.github.rtoshiro.secure.SecureSharedPreferences;
import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.core.domain.User;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class ZenteriaSecureDevice implements SecureDevice {

    private static final Logger logger = LoggerFactory.getLogger(ZenteriaSecureDevice.class);
    private SecureSharedPreferences sharedPreferences;

    /**
     * Takes the preferences file from SecureDeviceModule, already keyed with the hash of the
     * stored public key.
     */
    ZenteriaSecureDevice(SecureSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Every put and remove in this class goes through a fresh editor from this call, one editor
     * per write.
     */
    private SecureSharedPreferences.Editor getEditor() {
        return sharedPreferences.edit(true);
    }

    @Override
    public synchronized String getToken() {
        // Returns null when no token is stored.
        return sharedPreferences.getString(DeviceConstants.TOKEN_KEY, null);
    }

    @Override
    public synchronized void setToken(@NonNull String token) {
        getEditor().putString(DeviceConstants.TOKEN_KEY, token);
    }

    @Override
    public synchronized String getSecret() {
        return sharedPreferences.getString(DeviceConstants.SECRET_KEY, null);
    }

    @Override
    public synchronized void setSecret(@NonNull String secret) {
        getEditor().putString(DeviceConstants.SECRET_KEY, secret);
    }

    @Override
    public synchronized UUID getDeviceFingerprint() {
        // The fingerprint is stored as a serialized UUID, so it is read with getSerializable and
        // cast back.
        return (UUID) sharedPreferences.getSerializable(DeviceConstants.DEVICE_FINGERPRINT_KEY);
    }

    @Override
    public synchronized void setDeviceFingerprint(UUID deviceFingerprint) {
        getEditor().putSerializable(DeviceConstants.DEVICE_FINGERPRINT_KEY, deviceFingerprint);
    }

    @Override
    public synchronized UUID getAccountHandle() {
        return (UUID) sharedPreferences.getSerializable(DeviceConstants.ACCOUNT_HANDLE_KEY);
    }

    @Override
    public void setAccountHandle(UUID accountHandle) {
        getEditor().putSerializable(DeviceConstants.ACCOUNT_HANDLE_KEY, accountHandle);
    }

    @Override
    public synchronized void setDeviceStatus(DeviceStatus deviceStatus) {
        getEditor().putSerializable(DeviceConstants.DEVICE_STATUS_KEY, deviceStatus);
    }

    @Override
    public synchronized DeviceStatus getDeviceStatus() {
        // in case someone changes the type of DeviceStatus to something else this won't break
        try {
            return (DeviceStatus) sharedPreferences.getSerializable(DeviceConstants.DEVICE_STATUS_KEY);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public synchronized User getUser() {
        // in case someone changes the type of User to something else this won't break
        try {
            return (User) sharedPreferences.getSerializable(DeviceConstants.USER_KEY);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public synchronized void setUser(User user) {
        getEditor().putSerializable(DeviceConstants.USER_KEY, user);
    }

    @Override
    public synchronized void removeUser() {
        getEditor().remove(DeviceConstants.USER_KEY);
    }

    @Override
    public synchronized void removeToken() {
        getEditor().remove(DeviceConstants.TOKEN_KEY);
    }

    @Override
    public synchronized void removeSecret() {
        getEditor().remove(DeviceConstants.SECRET_KEY);
    }

    private synchronized void removeDeviceFingerprint() {
        getEditor().remove(DeviceConstants.DEVICE_FINGERPRINT_KEY);
    }

    private synchronized void removeAccountHandle() {
        getEditor().remove(DeviceConstants.ACCOUNT_HANDLE_KEY);
    }

    private synchronized void removeDeviceStatus() {
        getEditor().remove(DeviceConstants.DEVICE_STATUS_KEY);
    }

    @Override
    public void clear() {
        // Removes each of the six keys with its own call and editor, one after another.
        removeDeviceFingerprint();
        removeAccountHandle();
        removeDeviceStatus();
        removeToken();
        removeSecret();
        removeUser();
    }

    @NonNull
    @Override
    public String toString() {
        // HashMap gives no fixed key order in the output. Each getter re-reads the preferences, so
        // the string shows the values stored at call time.
        Map<String, Object> map = new HashMap<>();

        map.put("device_fingerprint", getDeviceFingerprint());
        // token and secret are masked so they never end up in logs
        map.put("token", getToken() != null ? "***" : null);
        map.put("account_handle", getAccountHandle());
        map.put("device_status", getDeviceStatus());
        map.put("secret", getSecret() != null ? "***" : null);
        map.put("zenteria_user", getUser());

        return String.valueOf(map);
    }

    @Override
    public void invalidateSession() {
        // Drops token, secret and user while fingerprint, account handle and status stay, so the
        // device record outlives the session.
        removeToken();
        removeSecret();
        removeUser();
    }
}

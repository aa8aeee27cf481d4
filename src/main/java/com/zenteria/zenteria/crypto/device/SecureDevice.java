/*
 * Contract for per-device session storage of fingerprint, account handle, status, token, secret
 * and user. In ZenteriaSecureDevice, clear removes all six values while invalidateSession removes
 * only token, secret and user.
 */
package com.zenteria.zenteria.crypto.device;

import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.core.domain.User;

import java.util.UUID;

public interface SecureDevice {

    UUID getDeviceFingerprint();

    void setDeviceFingerprint(UUID uuid);

    UUID getAccountHandle();

    void setAccountHandle(UUID uuid);

    DeviceStatus getDeviceStatus();

    void setDeviceStatus(DeviceStatus deviceStatus);

    String getToken();

    void setToken(String token);

    String getSecret();

    void setSecret(String secret);

    User getUser();

    void setUser(User user);

    void removeUser();

    void removeToken();

    void removeSecret();

    void clear();

    void invalidateSession();
}

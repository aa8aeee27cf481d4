package com.zenteria.zenteria.crypto.device;

import android.content.Context;

import com.github.rtoshiro.secure.SecureSharedPreferences;

/**
 * The app's stored SecureDevice (ZenteriaSecureDevice) for tests. In local mode SecureDeviceModule
 * hands out DummySecureDevice, whose token and secret are fixed and whose setters keep nothing, so
 * a test that logs in keeps the session where the app does outside local mode.
 */
public final class StoredSecureDevice {

    private StoredSecureDevice() {
    }

    public static SecureDevice create(Context context) {
        return new ZenteriaSecureDevice(new SecureSharedPreferences(context, "test-key", "stored_secure_device_test"));
    }
}

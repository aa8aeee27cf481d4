package com.zenteria.zenteria.rest;

import com.google.common.base.Optional;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.preferences.LocalPreferences;

/**
 * What the signed app services need from the screen that calls them: the secure device, which
 * holds the session token and secret, and the region of the stored settings.
 */
public class SecureParams {

    private final SecureDevice secureDevice;
    private final LocalPreferences localPreferences;

    SecureParams(SecureDevice secureDevice, LocalPreferences localPreferences) {
        this.secureDevice = secureDevice;
        this.localPreferences = localPreferences;
    }

    /**
     * Read from the settings on every call, so a region found during registration is used at
     * once. Falls back to Region.US when no region is saved, as BasePresenter does.
     */
    public Region getRegion() {
        return Optional.fromNullable(localPreferences.getSettings().getRegion()).or(Region.US);
    }

    public SecureDevice getSecureDevice() {
        return secureDevice;
    }
}

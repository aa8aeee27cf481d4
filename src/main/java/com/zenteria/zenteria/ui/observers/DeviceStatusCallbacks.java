package com.zenteria.zenteria.ui.observers;

/**
 * Implement these callbacks to link device status validation responses with the UI
 */
public interface DeviceStatusCallbacks {

    /**
     * Implementations update the UI for each validation outcome.
     */
    void onValidDeviceStatus();

    void onInvalidDeviceStatus();

    void onErrorDeviceStatus();

}

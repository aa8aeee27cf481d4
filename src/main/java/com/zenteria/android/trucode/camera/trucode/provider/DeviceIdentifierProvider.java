/*
 * Supplies the device identifier used for TruCode pairing by delegating to a TruDeviceProvider
 * backed by a TruKeyStoreProvider, which is created once per instance.
 */
package com.zenteria.android.trucode.camera.trucode.provider;

import com.zenteria.android.registration.device.DeviceProvider;
import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;

@ForZenteriaUseOnly
public class DeviceIdentifierProvider implements IdentifierProvider
{
    private DeviceProvider deviceProvider;

    public DeviceIdentifierProvider()
    {
        this.deviceProvider = new TruDeviceProvider(new TruKeyStoreProvider());
    }

    @Override
    public String identifier()
    {
        // Each call asks the device provider again; nothing is cached here.
        return deviceProvider.getDeviceIdentifier();
    }
}

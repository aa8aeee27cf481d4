/*
 * Drives device registration end to end against the server rule: each test calls
 * Zenteria.getDeviceIdentifier and checks the status the server reports as its records change. A
 * first call registers a new device and a repeat call finds it inactive. The rule's store can
 * activate or revoke the device between calls, and resetDevice wipes the keys so the next call
 * registers anew. Tests share no state beyond what each rule instance holds.
 */
package com.zenteria.android.registration.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.standin.MainLooper;
import com.zenteria.standin.StandInServerRule;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Zenteria.getDeviceIdentifier as a caller makes it: it hands its relying-party credentials
 * (domain settings only) to TruDevice.deviceIdentifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceIdentifierTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * Fills the reference from the callback and returns the response once MainLooper.await sees it
     * set; tests call this more than once, and each call goes to the server again.
     */
    private static DeviceIdentifierResponse getDeviceIdentifier() throws InterruptedException {
        AtomicReference<DeviceIdentifierResponse> response = new AtomicReference<>();

        new Zenteria().getDeviceIdentifier(RuntimeEnvironment.getApplication(), response::set);

        return MainLooper.await(response);
    }

    @Test
    public void registersTheDeviceAndReportsItsStatusFromTheServer() throws InterruptedException {
        DeviceIdentifierResponse registered = getDeviceIdentifier();

        assertEquals(DeviceStatus.NEW_DEVICE, registered.getDeviceStatus());
        assertNotNull(registered.getJwt());
        String identifier = registered.getDeviceIdentifier();
        assertNotNull(server.store().device(identifier));

        // Same keys on the second call: the device is known but not yet activated.
        assertEquals(DeviceStatus.INACTIVE_DEVICE, getDeviceIdentifier().getDeviceStatus());

        server.store().activateDevice(identifier);
        DeviceIdentifierResponse active = getDeviceIdentifier();
        assertEquals(DeviceStatus.ACTIVE_DEVICE, active.getDeviceStatus());
        assertTrue(active.isActive());
        assertEquals(identifier, active.getDeviceIdentifier());
    }

    @Test
    public void aDeviceTheServerRefusesIsInvalid() throws InterruptedException {
        String identifier = getDeviceIdentifier().getDeviceIdentifier();
        // Revoked in the store, so the next request with the same keys comes back invalid.
        server.store().revokeDevice(identifier);

        assertEquals(DeviceStatus.INVALID_DEVICE, getDeviceIdentifier().getDeviceStatus());
    }

    @Test
    public void resetDeviceWipesTheKeysSoTheNextIdentifierDiffers() throws InterruptedException {
        String before = getDeviceIdentifier().getDeviceIdentifier();

        TruRegistration.get().resetDevice();
        DeviceIdentifierResponse after = getDeviceIdentifier();

        assertEquals(DeviceStatus.NEW_DEVICE, after.getDeviceStatus());
        assertNotNull(after.getDeviceIdentifier());
        // The reset wiped the keys, so the server sees a different, unregistered device.
        assertNotEquals(before, after.getDeviceIdentifier());
    }
}

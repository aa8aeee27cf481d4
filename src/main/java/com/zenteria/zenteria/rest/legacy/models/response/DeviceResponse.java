/*
 * Response model for a device record. Gson fills the fingerprint and the raw status string, and
 * the status getter turns that string into a DeviceStatus constant on every call.
 */
package com.zenteria.zenteria.rest.legacy.models.response;

import com.google.gson.annotations.SerializedName;
import com.zenteria.zenteria.core.domain.DeviceStatus;

import java.util.Locale;
import java.util.UUID;

public class DeviceResponse extends BaseResponse {

    @SerializedName("fingerprint")
    private UUID deviceFingerprint;

    @SerializedName("status")
    private String deviceStatus;

    public UUID getDeviceFingerprint() {
        return deviceFingerprint;
    }

    public DeviceStatus getDeviceStatus() {
        // A fixed English locale for upper-casing avoids locale-specific case rules, such as the
        // Turkish dotless i. A null status throws NullPointerException, and a name with no
        // matching constant makes valueOf throw IllegalArgumentException.
        return DeviceStatus.valueOf(deviceStatus.toUpperCase(Locale.ENGLISH));
    }
}

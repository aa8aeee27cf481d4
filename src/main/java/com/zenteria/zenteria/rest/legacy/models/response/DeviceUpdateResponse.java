/*
 * Wraps the device record returned by an update, which Gson reads from the nested "device" JSON
 * object.
 */
package com.zenteria.zenteria.rest.legacy.models.response;

import com.google.gson.annotations.SerializedName;

public class DeviceUpdateResponse extends BaseResponse {

    @SerializedName("device")
    private DeviceResponse device;

    public DeviceResponse getDevice() {
        return device;
    }
}

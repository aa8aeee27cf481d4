/*
 * Device record that Gson writes and reads under snake_case keys. The model is filled in at
 * construction as brand and model joined by a space, so brand X and model Y give "X Y". deviceName
 * has no setter, so it is set only when Gson deserializes it.
 */
package com.zenteria.zenteria.core.domain;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Device extends Base {

    private static final long serialVersionUID = 4782005008663806045L;
    @SerializedName("identifier") private String deviceIdentifier;
    @SerializedName("device_name") private String deviceName;
    @SerializedName("device_model") private String deviceModel = String.format("%s %s", Build.BRAND, Build.MODEL);
    @SerializedName("android_registration_id") private String androidRegistrationId;

    public String getAndroidRegistrationId() {
        return androidRegistrationId;
    }

    public void setAndroidRegistrationId(String androidRegistrationId) {
        this.androidRegistrationId = androidRegistrationId;
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    @Override
    public int hashCode() {
        // Hashes every non-transient field by reflection, so it agrees with the field-by-field
        // equality in Base.
        return HashCodeBuilder.reflectionHashCode(4801, 1457683, this);
    }
}

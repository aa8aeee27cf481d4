/*
 * Pairs a parsed AAMVA driver's license with the scan metadata that PDF417ResultDelegate gathers
 * from the barcode. The Gson annotations set its JSON field names.
 */
package com.zenteria.android.trucode.camera.pdf417.domain;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DriversLicenseScanResult implements Serializable {

    private static final long serialVersionUID = -5004263739456052878L;

    @SerializedName("aamva_drivers_license")
    private AAMVADriversLicense driversLicense;

    @SerializedName("metadata")
    private Map<String, ?> metadata;

    public DriversLicenseScanResult(AAMVADriversLicense driversLicense, Map<String, ?> metadata) {
        // Validate.notEmpty rejects a null or empty map before wrapping, so metadata is never
        // empty. The wrapper blocks writes through getMetadata but still shows later changes to
        // the caller's map.
        this.metadata = Collections.unmodifiableMap(Validate.notEmpty(metadata));
        this.driversLicense = Validate.notNull(driversLicense);
    }

    public @NonNull
    AAMVADriversLicense getDriversLicense() {
        return driversLicense;
    }

    public @NonNull Map<String, ?> getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

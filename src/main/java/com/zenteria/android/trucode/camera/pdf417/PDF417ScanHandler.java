package com.zenteria.android.trucode.camera.pdf417;

import androidx.annotation.NonNull;

import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;

/**
 * ScanHandler for PDF417.
 */

public interface PDF417ScanHandler extends PDF417Handler {

    /**
     * Process result of successful parse of a drivers license barcode.
     *
     * @param driversLicenseScanResult the drivers license scan result
     */
    void onSuccess(@NonNull DriversLicenseScanResult driversLicenseScanResult);

}

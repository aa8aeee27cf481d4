/*
 * Callback contract for a driver license barcode scan, reporting a parsed result, a failure, or
 * that the scan was skipped.
 */
package com.zenteria.android.trucode.trusonafication.v2.listeners;

import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;

public interface DriverLicenseScanResultListener {

    void onDriverLicenseScanResult(DriversLicenseScanResult driversLicenseScanResult);

    void onDriverLicenseScanError(Throwable throwable);

    void onDriverLicenseScanSkipped();
}

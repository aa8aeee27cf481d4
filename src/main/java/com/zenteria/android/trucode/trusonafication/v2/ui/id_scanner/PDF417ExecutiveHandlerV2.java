/*
 * Adapts the PDF417 scanner callbacks to the trusonafication flow: the container id comes from the
 * UI customizations, while decoded licenses and errors go straight to the supplied listener. Both
 * collaborators are fixed at construction and must be non-null, since the methods dereference them
 * without a check.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.id_scanner;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;

import com.zenteria.android.trucode.camera.pdf417.PDF417ScanHandler;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.trusonafication.v2.listeners.DriverLicenseScanResultListener;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizations;

// Passes PDF417 scan results and errors on to the driver license scan result listener
public class PDF417ExecutiveHandlerV2 implements PDF417ScanHandler, DefaultLifecycleObserver {

    private DriverLicenseScanResultListener driverLicenseScanResultListener;
    private TrusonaficationUICustomizations trusonaficationUICustomizations;

    public PDF417ExecutiveHandlerV2(DriverLicenseScanResultListener driverLicenseScanResultListener, TrusonaficationUICustomizations trusonaficationUICustomizations) {
        this.driverLicenseScanResultListener = driverLicenseScanResultListener;
        this.trusonaficationUICustomizations = trusonaficationUICustomizations;
    }

    @NonNull
    @Override
    public Integer fragmentContainerId() {
        Integer id = trusonaficationUICustomizations.getDLScannerContainerId();
        // DefaultCustomizations returns null here, so the scanner only works once a customization
        // with a real container id has been supplied. Throwing keeps the @NonNull promise instead
        // of passing null on.
        if (id == null) {
            throw new RuntimeException("Unable to retrieve fragment container Id");
        }
        return id;
    }

    @Override
    public void onDocumentError(@NonNull Throwable throwable) {
        // Errors are forwarded unchanged, with no retry or wrapping here.
        driverLicenseScanResultListener.onDriverLicenseScanError(throwable);
    }

    @Override
    public void onSuccess(@NonNull DriversLicenseScanResult licenseScanResult) {
        driverLicenseScanResultListener.onDriverLicenseScanResult(licenseScanResult);
    }

}

package com.zenteria.android.trucode.materialbarcodescanner;

import android.app.Activity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

/**
 * Collects the scanner options; a subclass's build() calls {@link #buildMobileVisionBarcodeDetector()}
 * before it creates its {@link MaterialBarcodeScanner}.
 */
public abstract class MaterialBarcodeScannerBuilder {

    private Activity activity;
    private boolean autoFocusEnabled;
    private boolean flashIconEnabled;
    private int barcodeFormats = Barcode.ALL_FORMATS;

    private BarcodeDetector barcodeDetector;
    private CameraSource cameraSource;

    public MaterialBarcodeScannerBuilder withActivity(final Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder withEnableAutoFocus() {
        this.autoFocusEnabled = true;
        return this;
    }

    public MaterialBarcodeScannerBuilder withOnlyPdf417() {
        this.barcodeFormats = Barcode.PDF417;
        return this;
    }

    public MaterialBarcodeScannerBuilder withOnlyQRCodeScanning() {
        this.barcodeFormats = Barcode.QR_CODE;
        return this;
    }

    public MaterialBarcodeScannerBuilder withFlashIconEnabled() {
        this.flashIconEnabled = true;
        return this;
    }

    public abstract MaterialBarcodeScanner build();

    /**
     * Builds the detector for the chosen formats (all of them when none was chosen) and the back
     * camera source that feeds it. Needs the activity.
     */
    protected void buildMobileVisionBarcodeDetector() {
        barcodeDetector = new BarcodeDetector.Builder(activity)
                .setBarcodeFormats(barcodeFormats)
                .build();
        cameraSource = new CameraSource.Builder(activity, barcodeDetector)
                .setAutoFocusEnabled(autoFocusEnabled)
                .build();
    }

    /**
     * Stops the camera and releases it together with the detector.
     */
    public void destroy() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    BarcodeDetector getBarcodeDetector() {
        return barcodeDetector;
    }

    CameraSource getCameraSource() {
        return cameraSource;
    }

    boolean isFlashIconEnabled() {
        return flashIconEnabled;
    }
}

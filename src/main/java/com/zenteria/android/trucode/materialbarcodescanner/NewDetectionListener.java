package com.zenteria.android.trucode.materialbarcodescanner;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * Told of each barcode that the detector starts tracking.
 */
public interface NewDetectionListener {
    void onNewDetection(Barcode barcode);
}

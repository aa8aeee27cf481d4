package com.zenteria.android.trucode.materialbarcodescanner;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Forwards newly detected barcodes to a {@link NewDetectionListener}
 *
 * @see com.google.android.gms.vision.Tracker
 */
public class BarcodeGraphicTracker extends Tracker<Barcode> {

    private NewDetectionListener newDetectionListener;

    /**
     * @param newDetectionListener A class that extends the {@link NewDetectionListener} interface
     */
    BarcodeGraphicTracker(final NewDetectionListener newDetectionListener) {
        // Must not be null, or the first detection throws NullPointerException.
        this.newDetectionListener = newDetectionListener;
    }

    /**
     * Notifies the listener of the newly detected barcode.
     */
    @Override
    public void onNewItem(final int id, final Barcode barcode) {
        // Fires once when a barcode starts being tracked, so the listener sees each barcode once
        // while it stays in view. Updates, misses and completion are ignored.
        newDetectionListener.onNewDetection(barcode);
    }

    @Override
    public void onUpdate(final Detector.Detections<Barcode> detectionResults, final Barcode barcode) {
        // NOP.
    }

    @Override
    public void onMissing(final Detector.Detections<Barcode> detectionResults) {
        // NOP.
    }

    /**
     * Called by the detector to give hints to the tracker that there will be no future calls to its methods until tracking is (re)started
     */
    @Override
    public void onDone() {
        // NOP.
    }
}

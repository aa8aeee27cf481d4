package com.zenteria.android.trucode.materialbarcodescanner;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * A factory creating a {@link BarcodeGraphicTracker} for each detected barcode
 *
 * @see MultiProcessor.Factory
 */
public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {

    private NewDetectionListener newDetectionListener;

    /**
     * @param newDetectionListener A class that extends the {@link NewDetectionListener} interface
     */
    BarcodeTrackerFactory(final NewDetectionListener newDetectionListener) {
        this.newDetectionListener = newDetectionListener;
    }

    @Override
    public Tracker<Barcode> create(final Barcode barcode) {
        // The barcode argument is unused. Each detected barcode gets its own tracker, and all of
        // them forward to the same listener.
        return new BarcodeGraphicTracker(newDetectionListener);
    }
}

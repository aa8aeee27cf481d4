package com.zenteria.android.trucode.materialbarcodescanner;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Receives the barcodes that the builder's detector starts tracking and hands each one to the
 * result listener on the main thread. A subclass shows the {@link ScannerFragment} that runs the
 * camera.
 */
public abstract class MaterialBarcodeScanner {

    private static final Logger logger = LoggerFactory.getLogger(MaterialBarcodeScanner.class);

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    private final MaterialBarcodeScannerBuilder materialBarcodeScannerBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnResultListener onResultListener;

    /**
     * The builder's detector must be built already.
     */
    protected MaterialBarcodeScanner(@NonNull final MaterialBarcodeScannerBuilder materialBarcodeScannerBuilder) {
        this.materialBarcodeScannerBuilder = materialBarcodeScannerBuilder;
        materialBarcodeScannerBuilder.getBarcodeDetector().setProcessor(
                new MultiProcessor.Builder<>(new BarcodeTrackerFactory(this::onNewDetection)).build());
    }

    MaterialBarcodeScannerBuilder getMaterialBarcodeScannerBuilder() {
        return materialBarcodeScannerBuilder;
    }

    /**
     * Runs on the camera's thread.
     */
    private void onNewDetection(final Barcode barcode) {
        logger.debug("@onNewDetection(Barcode)");
        mainHandler.post(() -> {
            if (onResultListener != null) {
                onResultListener.onResult(barcode);
            }
        });
    }

    public void setOnResultListener(final OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public abstract void startScan();

    public abstract void startScanFromActivity(TrusonaficationActivityInterface trusonaficationActivityInterface);
}

package com.zenteria.android.trucode.camera.ui;

import com.google.android.gms.vision.barcode.Barcode;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.trucode.materialbarcodescanner.MaterialBarcodeScanner;

/**
 * Receives scanned barcodes. Both ZenteriaScanner start methods throw if none is set.
 */
@ForZenteriaUseOnly
public abstract class CameraResultDelegate implements MaterialBarcodeScanner.OnResultListener {

  @Override
  public abstract void onResult(Barcode barcode);
}

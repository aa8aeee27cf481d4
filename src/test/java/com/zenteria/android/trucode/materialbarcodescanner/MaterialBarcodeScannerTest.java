/*
 * Builds the QR-only camera scan the way the SDK does and feeds it barcodes through the Camera
 * rule, checking which ones reach the result delegate. A PDF417 shown first must deliver nothing;
 * a QR code shown after it must arrive with its format and raw value intact. Results are collected
 * in a list and polled, because they arrive through work posted to the main looper.
 */
package com.zenteria.android.trucode.materialbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.zenteria.android.trucode.camera.ui.CameraBuilder;
import com.zenteria.android.trucode.camera.ui.CameraResultDelegate;
import com.zenteria.android.trucode.camera.ui.LayoutConstants;
import com.zenteria.standin.Camera;
import com.zenteria.standin.SdkHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan chain as the SDK's services start it: CameraBuilder, ZenteriaScanner and CameraFragment
 * over the detector, camera and tracker, to the result delegate.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialBarcodeScannerTest {

    @Rule
    public final Camera camera = new Camera();

    @Rule
    public final SdkHost host = new SdkHost();

    private final List<Barcode> results = new ArrayList<>();

    @Test
    public void qrScannerPassesOverAPdf417AndDeliversTheQrCode() throws Exception {
        new CameraBuilder()
                .withCameraHandler(() -> host.fragment.containerId)
                .withParentFragment(host.fragment)
                .withCameraResultDelegate(new CameraResultDelegate() {
                    @Override
                    public void onResult(Barcode barcode) {
                        results.add(barcode);
                    }
                })
                .withLayoutFlags(LayoutConstants.QR_CODE_LAYOUT | LayoutConstants.WITHOUT_GRADIENT)
                .withActivity(host.activity())
                .withEnableAutoFocus()
                .withOnlyQRCodeScanning()
                .build()
                .startScan();

        camera.show(BarcodeFormat.PDF_417, "DAQD1234567\nDCSPUBLIC\nDACJOHN", 600, 200);
        // One second is the window for a wrong delivery; the test passes this step if nothing
        // arrives within it.
        awaitResults(1, 1000);
        assertEquals(0, results.size());

        camera.show(BarcodeFormat.QR_CODE, "id.nonce.signature", 300, 300);
        // A longer wait, which ends early as soon as the QR result comes in.
        awaitResults(1, 10000);
        assertEquals(1, results.size());
        assertEquals(Barcode.QR_CODE, results.get(0).format);
        assertEquals("id.nonce.signature", results.get(0).rawValue);
    }

    private void awaitResults(int count, long timeoutMillis) throws InterruptedException {
        // Polls every 50 ms, idling the main looper so posted results run; it stops at the count
        // or the deadline without failing, and leaves the check to the assertions after it.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

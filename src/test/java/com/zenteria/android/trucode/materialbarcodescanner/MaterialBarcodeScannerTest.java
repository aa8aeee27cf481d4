package com.zenteria.android.trucode.materialbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The scan chain: builder, detector, camera, tracker, result listener. The scanner and fragment
 * below start the scan as ZenteriaScanner and CameraFragment do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialBarcodeScannerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<AppCompatActivity> controller;
    private final List<Barcode> results = new ArrayList<>();

    public static class QrCodeFragment extends ScannerFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.fragment_tru_code;
        }
    }

    private class Builder extends MaterialBarcodeScannerBuilder {
        @Override
        public MaterialBarcodeScanner build() {
            buildMobileVisionBarcodeDetector();
            return new MaterialBarcodeScanner(this) {
                @Override
                public void startScan() {
                    EventBus.getDefault().postSticky(this);
                    controller.get().getSupportFragmentManager().beginTransaction()
                            .add(android.R.id.content, new QrCodeFragment())
                            .commitNow();
                }

                @Override
                public void startScanFromActivity(TrusonaficationActivityInterface trusonaficationActivityInterface) {
                }
            };
        }
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        EventBus.getDefault().removeAllStickyEvents();
        System.clearProperty(CameraSource.IMAGE_PROPERTY);
    }

    @Test
    public void qrScannerPassesOverAPdf417AndDeliversTheQrCode() throws Exception {
        startScan(new Builder().withActivity(controller.get()).withEnableAutoFocus().withOnlyQRCodeScanning());

        show(BarcodeFormat.PDF_417, "DAQD1234567\nDCSPUBLIC\nDACJOHN", 600, 200);
        awaitResults(1, 1000);
        assertEquals(0, results.size());

        show(BarcodeFormat.QR_CODE, "id.nonce.signature", 300, 300);
        awaitResults(1, 10000);
        assertEquals(1, results.size());
        assertEquals(Barcode.QR_CODE, results.get(0).format);
        assertEquals("id.nonce.signature", results.get(0).rawValue);
    }

    @Test
    public void pdf417ScannerDeliversALicenceOnceWhileItStaysInView() throws Exception {
        String licence = "@\n\u001e\rANSI 636000080002DL00410052ZV00930008DLDAQD1234567\nDCSPUBLIC\nDACJOHN\n";
        startScan(new Builder().withActivity(controller.get()).withEnableAutoFocus().withOnlyPdf417().withFlashIconEnabled());

        show(BarcodeFormat.PDF_417, licence, 600, 200);
        awaitResults(1, 10000);
        awaitResults(2, 1000);

        assertEquals(1, results.size());
        assertEquals(Barcode.PDF417, results.get(0).format);
        assertEquals(licence, results.get(0).rawValue);
        assertEquals(4, results.get(0).cornerPoints.length);
    }

    private void startScan(MaterialBarcodeScannerBuilder builder) {
        MaterialBarcodeScanner scanner = builder.build();
        scanner.setOnResultListener(results::add);
        scanner.startScan();
    }

    /**
     * Holds a barcode up to the camera.
     */
    private void show(BarcodeFormat format, String text, int width, int height) throws Exception {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = folder.newFile();
        ImageIO.write(image, "png", file);
        System.setProperty(CameraSource.IMAGE_PROPERTY, file.getPath());
    }

    private void awaitResults(int count, long timeoutMillis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (results.size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.zenteria.standin;

import com.google.android.gms.vision.CameraSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

/**
 * Holds barcodes up to the camera stand-in (CameraSource): {@code camera.show(BarcodeFormat.QR_CODE,
 * text, 300, 300)} writes the barcode as an image file and names it in CameraSource.IMAGE_PROPERTY;
 * after the test the camera sees nothing again.
 */
public class Camera extends ExternalResource {

    /**
     * The PDF417 text of a driver's licence as AAMVA version 8 writes it: header, one subfile
     * designator, the DL subfile.
     */
    public static final String LICENCE;

    static {
        String header = "@\n\u001e\rANSI 636014080001";
        String subfile = "DL" + String.join("\n", "DCAC", "DCSSMITH", "DACJOHN", "DADQUINCY", "DBA01152030",
                "DBB01151990", "DBC1", "DAU072 in", "DAQD1234567", "DCGUSA") + "\r";
        LICENCE = header + String.format("DL%04d%04d", header.length() + 10, subfile.length()) + subfile;
    }

    private final TemporaryFolder folder = new TemporaryFolder();

    @Override
    protected void before() throws Throwable {
        folder.create();
    }

    @Override
    protected void after() {
        System.clearProperty(CameraSource.IMAGE_PROPERTY);
        folder.delete();
    }

    public void show(BarcodeFormat format, String text, int width, int height) throws WriterException, IOException {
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
}

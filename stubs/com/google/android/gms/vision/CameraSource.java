/*
 * Stand-in for Google Vision's CameraSource (play-services-vision-common 19.0.0), because the real
 * one drives the device's camera, which the host lacks. This camera has no lens: while started it
 * shows the detector the image file named by the system property "zenteria.camera.image", thirty
 * frames a second on a thread of its own, as the real one does with preview frames. The file is
 * read again whenever the property names another file, so a run can hold a new picture up to a
 * running camera; with the property unset or the file unreadable the camera sees nothing.
 */
package com.google.android.gms.vision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

public class CameraSource {

    public static final String IMAGE_PROPERTY = "zenteria.camera.image";

    private static final long FRAME_INTERVAL_MS = 1000 / 30;

    private final Detector<?> detector;
    private volatile Thread processingThread;

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public synchronized CameraSource start() throws IOException {
        if (processingThread == null) {
            processingThread = new Thread(this::deliverFrames, "CameraSource");
            processingThread.start();
        }
        return this;
    }

    public void stop() {
        Thread thread;
        synchronized (this) {
            thread = processingThread;
            processingThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Stops the camera and releases the detector, as the real one does.
     */
    public void release() {
        stop();
        detector.release();
    }

    private void deliverFrames() {
        String imagePath = null;
        Bitmap image = null;
        int frameId = 0;
        while (processingThread == Thread.currentThread()) {
            String path = System.getProperty(IMAGE_PROPERTY);
            if (!Objects.equals(path, imagePath)) {
                imagePath = path;
                image = path == null ? null : decode(path);
            }
            if (image != null) {
                detector.receiveFrame(new Frame.Builder()
                        .setBitmap(image)
                        .setId(frameId++)
                        .setTimestampMillis(SystemClock.elapsedRealtime())
                        .build());
            }
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Reads the bytes itself: decodeFile goes through a FileDescriptor, which Robolectric's native
     * graphics mode opens by reflection that Java 17 refuses.
     */
    private static Bitmap decode(String path) {
        try {
            byte[] bytes = Files.readAllBytes(Paths.get(path));
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    public static class Builder {
        private final Detector<?> detector;

        public Builder(Context context, Detector<?> detector) {
            this.detector = detector;
        }

        /**
         * Kept for the caller; an image needs no focus.
         */
        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource(detector);
        }
    }
}

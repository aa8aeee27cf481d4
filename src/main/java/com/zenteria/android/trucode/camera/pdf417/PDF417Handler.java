package com.zenteria.android.trucode.camera.pdf417;

import androidx.annotation.NonNull;

import com.zenteria.android.trucode.camera.ui.CameraHandler;

/**
 * Base PDF417 handler.
 */

public interface PDF417Handler extends CameraHandler {

    /**
     * Process a {@link Throwable} that indicates an error occurred.
     *
     * @param throwable the throwable
     */
    void onDocumentError(@NonNull Throwable throwable);

}

/*
 * Camera handler notified when pairing succeeds or fails; failures carry the scanned raw text.
 */
package com.zenteria.android.trucode.camera.trucode;

import com.zenteria.android.trucode.camera.ui.CameraHandler;

public interface TruCodeHandler extends CameraHandler {
    void onError(String message);
    void onTrusonaficationCreated();
}

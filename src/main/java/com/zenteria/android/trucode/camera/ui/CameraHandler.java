/*
 * Supplies the id of the container view that receives the camera fragment.
 */
package com.zenteria.android.trucode.camera.ui;

import androidx.annotation.NonNull;

public interface CameraHandler {
  @NonNull
  Integer fragmentContainerId();
}

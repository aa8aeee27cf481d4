/*
 * Bit flags for CameraFragment layouts, combined with OR; for example, PDF417_LAYOUT |
 * WITH_GRADIENT gives 4 | 8 = 12.
 */
package com.zenteria.android.trucode.camera.ui;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public final class LayoutConstants {
  public static final int PDF417_LAYOUT = 1 << 2;
  public static final int QR_CODE_LAYOUT = 1 << 1;
  public static final int WITH_GRADIENT = 1 << 3;
  public static final int WITHOUT_GRADIENT = 1 << 4;
}

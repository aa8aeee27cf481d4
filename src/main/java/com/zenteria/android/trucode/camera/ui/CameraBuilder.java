package com.zenteria.android.trucode.camera.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.trucode.materialbarcodescanner.MaterialBarcodeScannerBuilder;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder for ZenteriaScanner. Set a handler, a result delegate and a parent fragment before
 * starting a scan; ZenteriaScanner reads them back through the package-private getters.
 */
@ForZenteriaUseOnly
public class CameraBuilder extends MaterialBarcodeScannerBuilder{

  private static final Logger logger = LoggerFactory.getLogger(CameraBuilder.class);

  private CameraHandler cameraHandler;
  private CameraResultDelegate cameraResultDelegate;
  private int layoutFlags;
  @Nullable
  private Fragment parentFragment;

  @Override
  public void destroy() {
    logger.debug("@destroy()");
    super.destroy();
    // Clears the sticky handler and scanner that ZenteriaScanner posts when a scan starts, so a
    // later class lookup cannot return them.
    EventBus.getDefault().removeStickyEvent(ZenteriaScanner.class);
    EventBus.getDefault().removeStickyEvent(CameraHandler.class);
    // After this, getParentFragment() returns null, so ZenteriaScanner.startScan() would throw.
    this.parentFragment = null;
  }

  CameraHandler getCameraHandler() {
    return cameraHandler;
  }

  CameraResultDelegate getCameraResultDelegate() {
    return cameraResultDelegate;
  }

  int getLayoutFlags() {
    return layoutFlags;
  }

  @Nullable
  Fragment getParentFragment() {
    return parentFragment;
  }

  public CameraBuilder withCameraHandler(@NonNull final CameraHandler cameraHandler) {
    // Validate.notNull throws NullPointerException on null, so a null argument never replaces an
    // earlier value.
    this.cameraHandler = Validate.notNull(cameraHandler);
    return this;
  }

  public CameraBuilder withCameraResultDelegate(@NonNull final CameraResultDelegate cameraResultDelegate) {
    this.cameraResultDelegate = Validate.notNull(cameraResultDelegate);
    return this;
  }

  public CameraBuilder withLayoutFlags(int layoutFlags) {
    this.layoutFlags = layoutFlags;
    return this;
  }

  public CameraBuilder withParentFragment(@NonNull Fragment parentFragment) {
    this.parentFragment = Validate.notNull(parentFragment);
    return this;
  }

  @Override
  public ZenteriaScanner build() {
    logger.debug("@build()");
    // The detector is built before ZenteriaScanner receives this builder.
    buildMobileVisionBarcodeDetector();
    return new ZenteriaScanner(this);
  }
}

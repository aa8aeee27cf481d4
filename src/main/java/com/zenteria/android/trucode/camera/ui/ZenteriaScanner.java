/*
 * Starts a barcode scan configured by a CameraBuilder, either by placing a CameraFragment inside
 * the builder's parent fragment or by handing it to an activity. Both paths go through
 * prepareScan. It posts the builder's handler and this scanner as sticky EventBus events, sets the
 * builder's result delegate as the result listener, and creates the fragment with the builder's
 * layout flags. The builder's handler and delegate must be set before either start method runs,
 * and startScan also needs a parent fragment.
 */
package com.zenteria.android.trucode.camera.ui;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.trucode.materialbarcodescanner.MaterialBarcodeScanner;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class ZenteriaScanner extends MaterialBarcodeScanner {

  private static final Logger logger = LoggerFactory.getLogger(ZenteriaScanner.class);
  private CameraBuilder cameraBuilder;

  ZenteriaScanner(@NonNull CameraBuilder cameraBuilder) {
    super(Validate.notNull(cameraBuilder));
    this.cameraBuilder = cameraBuilder;
  }

  private CameraFragment getCameraFragment(){
    return CameraFragment.newInstance(cameraBuilder.getLayoutFlags());
  }

  private int getId(){
    return cameraBuilder.getCameraHandler().fragmentContainerId();
  }

  private Fragment getParentFragment() {
    return cameraBuilder.getParentFragment();
  }

  @Override
  public void startScan() {
    logger.info("@startScan()");

    // prepareScan runs while the arguments are evaluated, before commit. replace removes whatever
    // already sits in the container, and the class-name tag lets the fragment be found again by
    // tag.
    getParentFragment().getChildFragmentManager().beginTransaction()
        .replace(getId(), prepareScan(), CameraFragment.class.getName())
        .commit();
  }

  /**
   * Sets up the scan and returns its camera fragment, which runs the camera once it is added.
   */
  public CameraFragment prepareScan() {
    // Sticky posts stay on the bus after delivery, so subscribers that register later still
    // receive them, until CameraBuilder.destroy removes them.
    EventBus.getDefault().postSticky(cameraBuilder.getCameraHandler());
    EventBus.getDefault().postSticky(this);

    setOnResultListener(Validate.notNull(cameraBuilder.getCameraResultDelegate()));

    return getCameraFragment();
  }

  @Override
  public void startScanFromActivity(TrusonaficationActivityInterface zenteriaScanningActivity) {
    logger.info("@startScan()");

    // This path takes the fragment from the activity's loadFragment and never reads the builder's
    // parent fragment.
    zenteriaScanningActivity.loadFragment(prepareScan());
  }
}

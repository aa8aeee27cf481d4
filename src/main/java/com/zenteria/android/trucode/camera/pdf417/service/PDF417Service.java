/*
 * Drives a PDF417 barcode scan through the shared camera builder and tears it down in response to
 * bus events. The service is registered with the default EventBus from construction. One of two
 * load methods then starts the camera, either from an activity or as a child of a given fragment,
 * and both use the configured handler and gradient flag. Completion, cancellation and
 * upgrade-cancel events arrive in onTruEvent, which removes the child camera fragment, may
 * navigate back, and unregisters. The parent fragment reference doubles as the liveness flag,
 * which destroy clears.
 */
package com.zenteria.android.trucode.camera.pdf417.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.trucode.camera.pdf417.PDF417Handler;
import com.zenteria.android.trucode.camera.pdf417.PDF417ResultDelegate;
import com.zenteria.android.trucode.camera.ui.CameraBuilder;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.android.trucode.camera.ui.LayoutConstants;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.handler.CancelCallback;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "unused", "WeakerAccess" })
@ForZenteriaUseOnly
public class PDF417Service implements Destroyable, Subscriber {
    // Replaced only through the test setter; otherwise the instance created in the constructor
    // receives every cancellation.
    private CancelCallback cancelCallback;

    // Set only by the child-fragment load path or the test setter, and cleared by destroy; the
    // unload step does nothing while it is null.
    @Nullable
    private Fragment parentFragment;
    private PDF417Handler pdf417Handler;
    private boolean withGradient;

    private static final Logger logger = LoggerFactory.getLogger(PDF417Service.class);

    // Package-private so instances come from the builder, which sets handler, gradient and
    // optional credentials after this constructor has already registered the service on the bus.
    PDF417Service() {
        this.cancelCallback = new CancelCallback();
        register();
    }

    // Posts the completion event before cancelling; with the default posting thread mode this
    // service's own onTruEvent runs during the post, unloading the fragment and unregistering
    // before the callback is told.
    private void cancelScanning() {
        EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);
        cancelCallback.cancelScanning();
    }

    private void unloadPDF417Fragment(boolean goBack) {
        logger.debug("@unloadPDF417Fragment()");
        // Skipped when no parent is held or it is detached, because the parent's child fragment
        // manager is what locates the camera fragment by its class-name tag; state loss is allowed
        // so removal can still be committed after state was saved.
        if (parentFragment != null && !parentFragment.isDetached()) {
            final Fragment pdf417Fragment = parentFragment.getChildFragmentManager().findFragmentByTag(CameraFragment.class.getName());
            parentFragment.getChildFragmentManager().beginTransaction().remove(pdf417Fragment).commitAllowingStateLoss();

            // Only the upgrade-cancel path asks for this, sending the activity a back press after
            // the removal is committed.
            if (goBack) parentFragment.getActivity().onBackPressed();
        }
    }

    @Override
    public void destroy() {
        unregister();
        parentFragment = null;
    }

    @Override
    public boolean isDestroyed() {
        // Reports destroyed whenever no parent fragment is held, which includes a service loaded
        // only through the activity path.
        return parentFragment == null;
    }

    // Records no parent fragment, so for scans started this way the unload step finds nothing to
    // remove; the camera is started through the activity interface instead.
    public void loadPDF417Scanner(@NonNull TrusonaficationActivityInterface trusonaficationActivityInterface) {
        new CameraBuilder()
                .withCameraHandler(pdf417Handler)
                .withCameraResultDelegate(new PDF417ResultDelegate(pdf417Handler))
                .withLayoutFlags((withGradient ? LayoutConstants.WITH_GRADIENT : LayoutConstants.WITHOUT_GRADIENT) | LayoutConstants.PDF417_LAYOUT)
                .withActivity(trusonaficationActivityInterface.getActivity())
                .withEnableAutoFocus()
                .withOnlyPdf417()
                .withFlashIconEnabled()
                .build()
                .startScanFromActivity(trusonaficationActivityInterface);
    }

    public void loadPDF417ScannerAsChildFragment(@NonNull Fragment parentFragment) {
        // Stored before the camera is built so later bus events can locate and remove the child
        // camera fragment; a null argument throws here.
        this.parentFragment = Validate.notNull(parentFragment);
        new CameraBuilder()
                .withCameraHandler(pdf417Handler)
                .withParentFragment(parentFragment)
                .withCameraResultDelegate(new PDF417ResultDelegate(pdf417Handler))
                .withLayoutFlags((withGradient ? LayoutConstants.WITH_GRADIENT : LayoutConstants.WITHOUT_GRADIENT) | LayoutConstants.PDF417_LAYOUT)
                .withActivity(parentFragment.getActivity())
                .withEnableAutoFocus()
                .withOnlyPdf417()
                .withFlashIconEnabled()
                .build()
                .startScan();
    }

    @Subscribe
    public void onTruEvent(TruEvent truEvent) {
        if (truEvent.equals(TruEvents.PDF417_FLOW_COMPLETED)) {
            logger.debug("@onTruEvent(TruEvent) => {}", truEvent);
            unloadPDF417Fragment(false);
            destroy();
        } else if (truEvent.equals(TruEvents.TRUSONAFICATION_CANCEL_PDF417_SCANNING)) {
            logger.debug("@onTruEvent(TruEvent) => {}", truEvent);
            cancelScanning();
        } else if (truEvent.equals(TruEvents.EX_UPGRADE_CANCEL_PDF417_SCANNING)) {
            logger.debug("@onTruEvent(TruEvent) => {}", truEvent);
            unloadPDF417Fragment(true);
            destroy();
        }
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setParentFragment(@NonNull Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setPdf417Handler(PDF417Handler pdf417Handler) {
        this.pdf417Handler = pdf417Handler;
    }

    void setTruCredentials(TruCredentials truCredentials) {
        // Posted sticky so a subscriber that registers later still receives the most recent
        // credentials.
        EventBus.getDefault().postSticky(truCredentials);
    }

    void setWithGradient(boolean withGradient) {
        this.withGradient = withGradient;
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}

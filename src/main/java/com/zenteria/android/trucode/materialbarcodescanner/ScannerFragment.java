package com.zenteria.android.trucode.materialbarcodescanner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.CameraSource;
import com.zenteria.android.trucode.R;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows the subclass's layout and runs the camera of the scanner that started the scan while the
 * fragment is resumed. The scanner is the MaterialBarcodeScanner posted sticky on the default
 * EventBus; without one the layout shows and no camera runs.
 */
public abstract class ScannerFragment extends Fragment {

    private static final Logger logger = LoggerFactory.getLogger(ScannerFragment.class);

    @Nullable
    private MaterialBarcodeScanner materialBarcodeScanner;

    protected abstract int getLayoutId();

    @Nullable
    private CameraSource getCameraSource() {
        return materialBarcodeScanner == null ? null : materialBarcodeScanner.getMaterialBarcodeScannerBuilder().getCameraSource();
    }

    /**
     * Receives a subclass of MaterialBarcodeScanner too.
     */
    @Subscribe(sticky = true)
    public void onMaterialBarcodeScanner(final MaterialBarcodeScanner materialBarcodeScanner) {
        this.materialBarcodeScanner = materialBarcodeScanner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The sticky scanner is delivered during register().
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);

        // Only some layouts contain the flash icon.
        final View flashIcon = view.findViewById(R.id.flashIconButton);
        if (flashIcon != null) {
            final boolean flashIconEnabled = materialBarcodeScanner != null
                    && materialBarcodeScanner.getMaterialBarcodeScannerBuilder().isFlashIconEnabled();
            flashIcon.setVisibility(flashIconEnabled ? View.VISIBLE : View.GONE);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        final CameraSource cameraSource = getCameraSource();
        if (cameraSource != null) {
            try {
                cameraSource.start();
            } catch (IOException e) {
                logger.error("Could not start the camera", e);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        final CameraSource cameraSource = getCameraSource();
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * A scan ends with its fragment: the builder releases the camera and the detector.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (materialBarcodeScanner != null) {
            materialBarcodeScanner.getMaterialBarcodeScannerBuilder().destroy();
        }
    }
}

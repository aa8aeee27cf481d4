/*
 * Scans a QR code with the camera while a looping Lottie animation plays, then parses the scanned
 * text into a CodeKey and hands it to the host. The result handler stores the text and stops the
 * camera. A repeat listener then lets the loop finish its current pass before the animation plays
 * to its end. The completion listener parses and adds the code, and a parse failure shows a dialog
 * whose dismissal restarts the camera and the loop. Back fades the header and, with camera
 * permission, fades a white foreground in before returning to the code list. The host context must
 * implement CodeView, which supplies the callback.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.code.CodeKeyParser;
import com.zenteria.zenteria.databinding.FragmentNewCodeBinding;
import com.zenteria.zenteria.ui.fragments.camera_permissions.CameraPermissionsRequestingFragment;
import com.zenteria.zenteria.ui.helpers.VibratorHelper;

import java.util.Collections;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class NewCodeFragment extends CameraPermissionsRequestingFragment {

    /**
     * Host operations reached from this screen: addCodeKey receives the parsed key and
     * returnToCodeList leaves the scanner.
     */
    public interface NewCodeCallback {
        void addCodeKey(CodeKey codeKey);
        void returnToCodeList();
        boolean hasCodeKeys();
    }

    View scannerForegroundView;
    LottieAnimationView codeScannerAnimation;
    TextView headerTextView;
    ZXingScannerView barcodeView;

    /**
     * Frame bounds of the looping segment; completeScannerAnimation later widens the range to
     * progress 1.0 so the rest of the composition plays once.
     */
    private static final int LOOP_START_FRAME = 85;
    private static final int ANIM_END_FRAME = 205;

    /**
     * Empty means no pending scan. It is set by the result handler and cleared after addCode, so
     * startScanner can tell whether a captured scan still has to be added.
     */
    private String scannedText = "";
    private NewCodeCallback newCodeCallback;
    private VibratorHelper vibratorHelper;
    private ValueAnimator colorAnimation;

    /**
     * Called once a QR code is decoded; stopping the camera here keeps further results from
     * arriving while the completion animation runs.
     */
    private ZXingScannerView.ResultHandler callback = new ZXingScannerView.ResultHandler() {
        @Override
        public void handleResult(Result result) {
            scannedText = result.getText();
            barcodeView.stopCamera();
            onSuccessfulScan();
        }
    };

    /**
     * Attached only after a successful scan, so the switch to the final segment happens at a loop
     * boundary rather than mid-pass.
     */
    AnimatorListenerAdapter repetitionAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationRepeat(Animator animation) {
            super.onAnimationRepeat(animation);
            completeScannerAnimation();
        }
    };

    /**
     * Fires when the final segment ends and triggers adding the scanned code.
     */
    AnimatorListenerAdapter completionAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            onScannerAnimationCompleted();
        }
    };

    /**
     * Writes each interpolated ARGB value to the foreground background on every frame of the fade.
     */
    private ValueAnimator.AnimatorUpdateListener foregroundUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            scannerForegroundView.setBackgroundColor((int) animator.getAnimatedValue());
        }
    };

    /**
     * Navigation waits until the fade to white has finished.
     */
    private AnimatorListenerAdapter foregroundAnimatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            navigateAway();
        }
    };

    /**
     * Reached after a permission request is granted. The setup that initViews skips without
     * permission is done here, before the scanner starts.
     */
    @Override
    protected void onAllowedCameraPermissions() {
        super.onAllowedCameraPermissions();

        initVibratorHelper();
        initBarcodeView();

        startScanner();
    }

    /**
     * On denial the scanner is never started and only this non-cancelable notice is shown.
     */
    @Override
    protected void onRejectedCameraPermissions() {
        super.onRejectedCameraPermissions();
        new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.camera_permission_alert_title)
                .setMessage(R.string.camera_permission_alert_message)
                .setPositiveButton(android.R.string.ok, (di, which) -> di.dismiss())
                .setCancelable(false)
                .create()
                .show();
    }

    public static NewCodeFragment newInstance() {
        return new NewCodeFragment();
    }

    /**
     * Caches the bound views in fields, since every other method reads them from there.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentNewCodeBinding binding = FragmentNewCodeBinding.inflate(inflater, container, false);

        scannerForegroundView = binding.scannerForegroundView;
        codeScannerAnimation = binding.codeScannerLottieAnimationView;
        headerTextView = binding.codeInfoHeader;
        barcodeView = binding.barcodeScanner;

        return binding.getRoot();
    }

    /**
     * Runs setup only when permission is already held; otherwise onAllowedCameraPermissions
     * performs the same setup after the grant.
     */
    @Override
    protected void initViews() {
        if (hasCameraPermissions()) {
            initVibratorHelper();
            initBarcodeView();
        }
    }

    private void initVibratorHelper() {
        vibratorHelper = new VibratorHelper(requireContext());
    }

    private void initBarcodeView() {
        // Limits decoding to QR codes, so other barcode types never reach the handler.
        barcodeView.setFormats(Collections.singletonList(BarcodeFormat.QR_CODE));
        barcodeView.setResultHandler(callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Attaching to a context that does not implement CodeView fails immediately, because every
        // later navigation goes through the callback it supplies.
        if (!(context instanceof CodeView)) {
            throw new RuntimeException(String.format("%s must implement CodeView", context));
        }

        newCodeCallback = ((CodeView) context).getCodeCallback();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; navigateAway and addCode dereference it, so they must not run after
        // this point.
        newCodeCallback = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Either starts scanning now or asks for permission, and a grant leads back to
        // startScanner through onAllowedCameraPermissions.
        if (hasCameraPermissions()) {
            startScanner();
        } else {
            requestCameraPermissions();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fadeInViews();
        // Back runs the exit animation instead of the default handling.
        setBackKeyListener(this::onExitFragment);
    }

    public void startScanner() {
        // A scan captured earlier but not yet added is processed directly, without reopening the
        // camera or replaying the animation.
        if (!scannedText.isEmpty()) {
            onScannerAnimationCompleted();
            return;
        }
        // Registers the handler again before each camera start, as the error path does with
        // resumeCameraPreview(callback).
        barcodeView.setResultHandler(callback);
        barcodeView.startCamera();
        loopScannerAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause and reopened by onStart.
        barcodeView.stopCamera();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the progress bar that onScannerAnimationCompleted may have shown.
        getBaseActivity().hideProgressBar();

        if (codeScannerAnimation != null && codeScannerAnimation.isAnimating()) {
            codeScannerAnimation.cancelAnimation();
        }

        if (colorAnimation != null && colorAnimation.isRunning()) {
            colorAnimation.cancel();
        }
    }

    /**
     * Does not stop the loop; the repetition listener waits for the next repeat before finishing
     * the animation.
     */
    void onSuccessfulScan() {
        vibratorHelper.vibrate();
        codeScannerAnimation.addAnimatorListener(repetitionAnimatorListener);
    }

    /**
     * Without permission the camera never ran, so there is no foreground fade and navigation
     * happens at once.
     */
    void onExitFragment() {
        fadeOutText();
        if (hasCameraPermissions()) {
            animateScannerForeground();
        } else {
            navigateAway();
        }
    }

    void navigateAway() {
        newCodeCallback.returnToCodeList();
    }

    /**
     * Plays frames 85–205 forever at 1.5x speed. Earlier listeners are removed first so that
     * repetition or completion listeners left from a previous scan cannot fire during the new
     * loop.
     */
    void loopScannerAnimation() {
        codeScannerAnimation.setRepeatCount(LottieDrawable.INFINITE);
        codeScannerAnimation.removeAllAnimatorListeners();
        codeScannerAnimation.setSpeed(1.5f);
        codeScannerAnimation.setMinAndMaxFrame(LOOP_START_FRAME, ANIM_END_FRAME);
        codeScannerAnimation.playAnimation();
    }

    /**
     * Plays once from the current progress to the end. Because it is called from
     * onAnimationRepeat, the current progress is the start of the loop segment.
     */
    void completeScannerAnimation() {
        codeScannerAnimation.setRepeatCount(0);
        codeScannerAnimation.setMinProgress(codeScannerAnimation.getProgress());
        codeScannerAnimation.setMaxProgress(1.0f);
        codeScannerAnimation.addAnimatorListener(completionAnimatorListener);
        codeScannerAnimation.playAnimation();
    }

    /**
     * Clearing scannedText after addCode keeps startScanner from adding the same code twice. On a
     * parse failure, the progress bar stays visible until the error dialog is dismissed.
     */
    void onScannerAnimationCompleted() {
        headerTextView.setVisibility(View.GONE);
        getBaseActivity().showProgressBar();
        addCode();
        scannedText = "";
    }

    /**
     * Alpha is reset to 1 because fadeOutText left the header at 0. A single Animation instance
     * drives both views.
     */
    void fadeInViews() {
        Animation buttonFadeIn = AnimationUtils.loadAnimation(requireContext(), R.anim.button_fade_in);
        headerTextView.setAlpha(1.0f);
        barcodeView.setAlpha(1.0f);
        headerTextView.startAnimation(buttonFadeIn);
        barcodeView.startAnimation(buttonFadeIn);
    }

    /**
     * Alpha is set to 0 so the header stays hidden after the fade-out animation ends.
     */
    void fadeOutText() {
        Animation textFadeOut = AnimationUtils.loadAnimation(requireContext(), R.anim.text_fade_out);
        headerTextView.setAlpha(0.0f);
        headerTextView.startAnimation(textFadeOut);
        headerTextView.setEnabled(false);
    }

    /**
     * Fades from transparent to white over 250 ms. The animator is kept in a field so onStop can
     * cancel it.
     */
    void animateScannerForeground() {
        scannerForegroundView.setVisibility(View.VISIBLE);

        int colorFrom = ContextCompat.getColor(requireContext(), android.R.color.transparent);
        int colorTo = ContextCompat.getColor(requireContext(), android.R.color.white);

        colorAnimation = ObjectAnimator.ofObject(
                scannerForegroundView,
                "backgroundColor",
                new ArgbEvaluator(),
                colorFrom,
                colorTo
        );

        colorAnimation.setDuration(250);
        colorAnimation.addUpdateListener(foregroundUpdateListener);
        colorAnimation.addListener(foregroundAnimatorListener);
        colorAnimation.start();
    }

    /**
     * CodeKeyParser.parse signals unreadable text with IllegalArgumentException, which routes to
     * the error dialog. Only a successful parse is added, logged and followed by a return to the
     * list.
     */
    private void addCode() {
        CodeKey codeKey;

        try {
            codeKey = CodeKeyParser.parse(scannedText);
            newCodeCallback.addCodeKey(codeKey);
            AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_ACCOUNT_ADDED);
            showCodeList();
        } catch (IllegalArgumentException e) {
            showErrorDialog();
        }
    }

    /**
     * Dismissal restores the scanning state: the progress bar is hidden, the header is shown, the
     * camera reopens with the handler re-registered, and the loop restarts without leftover
     * listeners.
     */
    private void showErrorDialog() {
        getBaseActivity().displayErrorDialog(
                R.string.code_setup_error_message_title,
                R.string.code_setup_error_message_body,
                di -> {
                    getBaseActivity().hideProgressBar();
                    headerTextView.setVisibility(View.VISIBLE);
                    barcodeView.startCamera();
                    barcodeView.resumeCameraPreview(callback);
                    codeScannerAnimation.removeAllAnimatorListeners();
                    loopScannerAnimation();
                });
    }

    private void showCodeList() {
        newCodeCallback.returnToCodeList();
    }

}

/*
 * Hosts the camera scanner as a child fragment and drives a Lottie scan animation that reacts to
 * scan results. On resume it loads the scanner when camera permission exists, watches device tilt
 * when opened by tilting, and loops the animation between two frames; on pause it removes the
 * camera child. A created trusonafication lets the loop finish at its next repeat. An error
 * message becomes a RawPayload: a consumed one finishes the animation and is reported after it
 * ends, any other is reported at once. The hosting activity must implement TruCodeCallback, which
 * onAttach enforces.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.trucode_scanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.api.LegacyAppIdentifierProvider;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.databinding.FragmentTrucodeContainerBinding;
import com.zenteria.zenteria.payload.RawPayload;
import com.zenteria.zenteria.ui.dialogs.account.AccountMenuCallback;
import com.zenteria.zenteria.ui.dialogs.account.AccountMenuDialog;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.ui.helpers.VibratorHelper;
import com.zenteria.zenteria.ui.helpers.orientation.OrientationHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruCodeContainerFragment extends BaseFragment implements TruCodeHandler {
  private static final Logger logger = LoggerFactory.getLogger(TruCodeContainerFragment.class);

  /**
   * While looping, only frames 85 to 205 play; completeScannerAnimation later lifts the upper
   * bound to progress 1.
   */
  public static final int LOOP_START_FRAME = 85;
  public static final int ANIM_END_FRAME = 205;

  /**
   * Attached only by onTrusonaficationCreated, so a successful scan ends the loop at a repeat
   * boundary rather than mid-cycle.
   */
  AnimatorListenerAdapter repetitionAnimatorListener = new AnimatorListenerAdapter() {
      @Override
      public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        completeScannerAnimation();
      }
  };

  /**
   * Attached by completeScannerAnimation; it fires once the final non-repeating play reaches its
   * end.
   */
  AnimatorListenerAdapter completionAnimatorListener = new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        onScannerAnimationCompleted();
      }
  };

  @Nullable LottieAnimationView lottieAnimationView;
  @Nullable private TruCodeCallback truCodeCallback;
  /**
   * Holds a consumed payload from onError until the completion animation ends; it is cleared once
   * reported.
   */
  @Nullable private RawPayload rawPayload;

  private OrientationHelper orientationHelper;
  private VibratorHelper vibratorHelper;
  private NavController navController;
  private AccountMenuDialog accountMenuDialog;
  TextView headerTextView;
  private boolean loadedFromTilt;

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    loadedFromTilt = getArguments().getBoolean(getString(R.string.scanner_loaded_from_tilt), false);
  }

  public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    FragmentTrucodeContainerBinding binding = FragmentTrucodeContainerBinding.inflate(layoutInflater, viewGroup, false);

    // truCodeCallback was already set in onAttach, which runs before onCreateView. The dialog is
    // registered on the fragment's lifecycle, not the view's.
    accountMenuDialog = new AccountMenuDialog(requireContext(), truCodeCallback);
    getLifecycle().addObserver(accountMenuDialog);

    lottieAnimationView = binding.scannerLottieAnimationView;
    headerTextView = binding.scannerInfoHeader;

    binding.accountMenuButton.setOnClickListener(this::onMenuButtonClick);
    navController = NavHostFragment.findNavController(this);

    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();

    // vibratorHelper is created only here, so the scan callbacks that vibrate depend on this
    // branch having run.
    if (hasCameraPermissions()) {
      vibratorHelper = new VibratorHelper(requireContext());
      // Loaded on every resume because onPause removes the camera child.
      loadTruCodeAsChildFragment(); 
    }

    if (loadedFromTilt) {
      orientationHelper = new OrientationHelper(this);
      Observer<Boolean> liveDataObserver = valueInsideThreshold -> {
        logger.debug("valueInsideThreshold -> {}", valueInsideThreshold);

        // Tilt is ignored while the reading is inside the threshold or while another destination
        // is current. Example: false while this fragment is current navigates home, then calls
        // ignoreTilting(false).
        if (valueInsideThreshold || navController.getCurrentDestination().getId() != R.id.truCodeContainerFragment) {
          ignoreTilting(true);
          logger.debug("ignoreTilting -> {}", true);
        } else {
          returnToHomeScreen();
          ignoreTilting(false);
          logger.debug("ignoreTilting -> {}", false);
        }
      };

      orientationHelper.onValueInsideThreshold().observe(getViewLifecycleOwner(), liveDataObserver);
    }

    // loopScannerAnimation clears all animator listeners, so any completion pending from before
    // the pause is dropped.
    loopScannerAnimation();
  }

  protected void initViews() {}

  private void ignoreTilting(boolean bool) {
    truCodeCallback.ignoreTilting(bool);
  }

  void returnToHomeScreen() {
    navController.navigate(R.id.action_truCodeContainerFragment_to_homeFragment);
  }

  @Override
  public void onStop() {
    super.onStop();

    // Hides the progress bar that onScannerAnimationCompleted shows.
    getBaseActivity().hideProgressBar();

    if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
      // Listeners are removed before cancelling so neither listener reacts to the cancel.
      lottieAnimationView.removeAllAnimatorListeners();
      lottieAnimationView.cancelAnimation();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // Any context that does not implement TruCodeCallback fails at attach time.
    if (context instanceof TruCodeCallback) {
      truCodeCallback = (TruCodeCallback) context;
    } else {
      throw new RuntimeException(String.format("%s must implement TruCodeCallback", context));
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // Cleared so the activity is not referenced after detach; onError and
    // onScannerAnimationCompleted check for null before using it.
    truCodeCallback = null;
  }

  @Override
  public void onPause() {
    super.onPause();
    removeTruCodeChildFragment();
  }

  void onMenuButtonClick(View view) {
    // The camera child is taken down before the account menu opens.
    removeTruCodeChildFragment();
    accountMenuDialog.show(truCodeCallback.getCurrentUser());
  }

  void loopScannerAnimation() {
    // Repeats forever at 1.5x speed within the loop frames; clearing listeners first keeps an
    // earlier completion listener from firing.
    lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    lottieAnimationView.removeAllAnimatorListeners();
    lottieAnimationView.setSpeed(1.5f);
    lottieAnimationView.setMinAndMaxFrame(LOOP_START_FRAME, ANIM_END_FRAME);
    lottieAnimationView.playAnimation();
  }

  void completeScannerAnimation() {
    lottieAnimationView.setRepeatCount(0);
    // Continues from the current position to the end instead of restarting. Example: at progress
    // 0.6 it plays once from 0.6 to 1.0, then the completion listener runs.
    lottieAnimationView.setMinProgress(lottieAnimationView.getProgress());
    lottieAnimationView.setMaxProgress(1f);
    lottieAnimationView.addAnimatorListener(completionAnimatorListener);
    lottieAnimationView.playAnimation();
  }

  void onScannerAnimationCompleted() {
    headerTextView.setVisibility(View.GONE);
    getBaseActivity().showProgressBar();

    // A payload is present only when onError got a consumed one; after a trusonafication it is
    // null, so nothing is reported.
    if (rawPayload != null && truCodeCallback != null) {
      truCodeCallback.onInvalidCodeScanned(rawPayload);
    }
    rawPayload = null;
  }

  @Override
  public void onTrusonaficationCreated() {
    if (orientationHelper != null) {
      // Exists only when opened by tilt; stopping it keeps tilting from sending the user home
      // after a successful scan.
      orientationHelper.stopMeasuring();
    }

    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SCAN_SUCCESS);
    vibratorHelper.vibrate();
    // The animation is not finished here; the repetition listener completes it at the next loop
    // boundary.
    lottieAnimationView.addAnimatorListener(repetitionAnimatorListener);
  }

  @Override
  public void onError(String message) {
    vibratorHelper.vibrate();
    rawPayload =  new RawPayload(message);

    // A consumed payload counts as a success and waits for the animation to finish; any other
    // payload counts as a failure, is reported immediately and then dropped.
    if (rawPayload.isConsumed()) {
      AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SCAN_SUCCESS);
      completeScannerAnimation();
    } else {
      AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SCAN_FAIL);

      if (truCodeCallback != null) {
        truCodeCallback.onInvalidCodeScanned(rawPayload);
      }

      rawPayload = null;
    }
  }

  @NonNull
  public Integer fragmentContainerId() {
    // The layout container id for the scanner's child fragment.
    return R.id.tru_code_scanner_container;
  }

  private void loadTruCodeAsChildFragment() {
    ZenteriaProvider zenteriaProvider = new ZenteriaProvider(getBaseActivity().getRegion());
    // A new provider is built for the activity's current region on each load; this fragment is
    // passed as both the host and the result handler.
    zenteriaProvider.zenteria().loadTruCodeAsChildFragment(this,
        this,
        new LegacyAppIdentifierProvider(getSecureDevice().getUser()));
  }

  private void removeTruCodeChildFragment() {
    // Removes only the first CameraFragment found; commit() applies the removal asynchronously.
    for (Fragment fragment : getChildFragmentManager().getFragments()) {
      if (fragment instanceof CameraFragment) {
        getChildFragmentManager().beginTransaction().remove(fragment).commit();
        return;
      }
    }
  }

  /**
   * Contract for the hosting activity; AccountMenuCallback supplies getCurrentUser, which the menu
   * button uses.
   */
  public interface TruCodeCallback extends AccountMenuCallback {
    void ignoreTilting(boolean param);
    void onInvalidCodeScanned(RawPayload rawPayload);
  }
}

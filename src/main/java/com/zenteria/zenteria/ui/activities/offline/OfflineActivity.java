/*
 * Runs the offline code screen and makes the user pass a lock screen check before the code list
 * appears. onCreate injects the activity-scoped objects, inflates the layout and takes the
 * NavController from the nav host fragment. onPostCreate then either goes straight to credential
 * confirmation or reveals the interstitial, whose dismissal leads to the same confirmation.
 * Success navigates to the code list, cancellation finishes the activity, and biometric
 * alternatives or errors are routed through onError. The waitingForActivityResult flag is set
 * whenever another activity is started for a result, survives recreation through the saved state,
 * and is cleared on the result. While it is set, the flow is not restarted and onStop does not
 * finish the activity.
 */
package com.zenteria.zenteria.ui.activities.offline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.databinding.ActivityOfflineBinding;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.BiometricErrorCode;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Offline code flow: shows the offline interstitial screen unless it is to be skipped, asks the
 * user to unlock the device and then shows the code list, from which codes can be created or deleted.
 */
public class OfflineActivity extends BaseActivity implements OfflineMvpView {

  private static final Logger logger = LoggerFactory.getLogger(OfflineActivity.class);
  /**
   * Bundle key under which waitingForActivityResult is saved and restored.
   */
  public static final String WAITING_FOR_ACTIVITY_RESULT_KEY = "waitingForActivityResult";

  @Inject
  OfflinePresenter offlinePresenter;

  @Inject
  LockScreenCredentials lockScreenCredentials;
  @Inject
  LockScreenResultHandler lockScreenResultHandler;

  /**
   * True from startActivityForResult until onActivityResult. It stops onPostCreate from restarting
   * the flow and onStop from finishing this activity while another activity is in front.
   */
  private boolean waitingForActivityResult = false;
  private NavController navController;
  public FragmentContainerView containerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Injection runs before super.onCreate, so the injected fields are already set when the base
    // class's onCreate runs. LocalPreferencesModule is left to the builder's default instance.
    DaggerOfflineActivityComponent.builder()
        .offlineActivityModule(new OfflineActivityModule(this))
        .keyPairsModule(new KeyPairsModule())
        .secureDeviceModule(new SecureDeviceModule(this))
        .secureParamsModule(new SecureParamsModule())
        .build()
        .inject(this);

    super.onCreate(savedInstanceState);

    final ActivityOfflineBinding binding = ActivityOfflineBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    containerView = binding.offlineNavHostFragment;
    // The container with this id must hold a NavHostFragment for the cast and getNavController to
    // succeed.
    NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.offline_nav_host_fragment);
    navController = navHostFragment.getNavController();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    // Android calls onRestoreInstanceState before onPostCreate, so a flag restored after
    // recreation is already in place when the check below reads it.
    super.onPostCreate(savedInstanceState);
    // while waiting on the result of a started activity, don't determine the flow again.
    if (!waitingForActivityResult) {
      determineFlow();
    }
  }

  @Override
  public BasePresenter<?> getPresenter() {
    return offlinePresenter;
  }

  /**
   * Logs the offline event on every call, then either confirms credentials at once with request
   * code 4 or shows the container, which displays the interstitial. The interstitial's dismissal
   * callback uses the same request code 4.
   */
  private void determineFlow() {
    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TOTP_OFFLINE);
    if (offlinePresenter.skipOfflineInterstitial()) {
      lockScreenCredentials.confirm(this, 4);
    } else {
      logger.debug("Showing the offline interstitial screen");
      containerView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(WAITING_FOR_ACTIVITY_RESULT_KEY, waitingForActivityResult);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    waitingForActivityResult = savedInstanceState.getBoolean(WAITING_FOR_ACTIVITY_RESULT_KEY);
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
    // The flag is set before the launch, so the onStop that follows when the new activity covers
    // this one does not finish it.
    waitingForActivityResult = true;
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override
  public void onOfflineInterstitialDismissed() {
    // Dismissing the interstitial continues with the same confirmation step that the skip path
    // takes directly.
    lockScreenCredentials.confirm(this, 4);
  }

  @Override
  public void setSkipOfflineInterstitial() {
    offlinePresenter.setSkipOfflineInterstitial();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Clears the flag before handing the result on, so a later onStop can finish the activity
    // again. The result goes to the handler that was built with this activity.
    waitingForActivityResult = false;
    lockScreenResultHandler.handleResult(requestCode, resultCode, data);
  }

  @Override
  public void onCredentialsConfirmed(int requestCode) {
    // The navigation action leads from the interstitial to the code list. The container is then
    // made visible, because on the skip path determineFlow never showed it.
    navController.navigate(R.id.action_offlineInterstitialFragment_to_CodeListFragment);
    containerView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAlternativeLockScreenRequested(int requestCode) {
    logger.debug("onAlternativeLockScreenRequested");
    // Passes the same request code on to the native prompt, so its result is matched to the
    // original request.
    lockScreenCredentials.confirmViaNativePrompt(this, requestCode);
  }

  @Override
  public void onLockScreenDismissed() {
    finish();
  }

  @Override
  public void goToNewCodeScreen() {
    final boolean hasCameraPermissions = hasCameraPermissions();
    // Without camera permission the user goes to the permissions fragment first, and
    // onAllowedCameraPermissions continues from there to the new-code screen.
    navController.navigate(hasCameraPermissions ? R.id.action_CodeListFragment_to_newCodeFragment : R.id.action_CodeListFragment_to_cameraPermissionsFragment);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Leaving the screen finishes it, so returning requires going through the interstitial or lock
    // screen again. The exception is a launch for result, where the flag keeps the activity alive.
    if (!waitingForActivityResult) {
      finish();
    }
  }

  @Override
  public void goToCodeDeletionScreen(CodeKey codeKey) {
    final Bundle bundle = new Bundle();
    // The selected code travels in the navigation arguments under the key CODE_KEY.
    bundle.putSerializable("CODE_KEY", codeKey);
    navController.navigate(R.id.action_CodeListFragment_to_CodeDeletionFragment, bundle);
  }

  @Override
  public void returnToCodeList() {
    navController.navigateUp();
  }

  @Override
  public CodeDelegate getCodeCallback() {
    return offlinePresenter.getCodeDelegate();
  }

  @Override
  public void onAllowedCameraPermissions() {
    navController.navigate(R.id.action_cameraPermissionsFragment_to_newCodeFragment);
  }

  @Override
  public void onRejectedCameraPermissions() {

  }

  @Override
  public void onSuccessfulAuth(int requestCode) {
    // A successful biometric check takes the same path as confirmed device credentials.
    onCredentialsConfirmed(requestCode);
  }

  @Override
  public void onError(int requestCode, BiometricErrorCode errorCode, String errorString) {
    // The biometric authentication is cancelled first on every error, before the error code is
    // acted on.
    lockScreenCredentials.cancelBiometricAuthentication();
    // Cancellation finishes the activity, a request for another method opens the native prompt,
    // and generic, timeout and too-many-attempts errors show the error text in a long toast and
    // leave the activity open. Other codes are ignored.
    switch (errorCode) {
      case CANCELLED:
        onLockScreenDismissed();
        break;
      case ALTERNATIVE_METHOD_REQUESTED:
        onAlternativeLockScreenRequested(requestCode);
        break;
      case GENERIC_ERROR:
      case TIME_OUT:
      case TOO_MANY_ATTEMPTS:
        Toast.makeText(this, errorString, Toast.LENGTH_LONG).show();
        break;
      default:
        // do nothing
    }
  }

  @Override
  public int getFragmentContainerId() {
    return R.id.offline_nav_host_fragment;
  }
}

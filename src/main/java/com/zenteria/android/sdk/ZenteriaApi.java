package com.zenteria.android.sdk;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zenteria.android.passport.PassportScanHandler;
import com.zenteria.android.registration.device.DeviceIdentifierRequester;
import com.zenteria.android.trucode.camera.pdf417.PDF417ScanHandler;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.camera.trucode.TruCodeHandler;
import com.zenteria.android.trucode.camera.ui.CameraFragment;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;

import io.reactivex.disposables.Disposable;

import java.util.UUID;

/**
 * Public SDK surface implemented by Zenteria. Methods that return Disposable hand back the running
 * task; callers dispose it to cancel.
 */
public interface ZenteriaApi {

  /**
   * Handles the Trusonafication with the given id inside a fragment.
   *
   * @param fragment the fragment to be used in the display of the trusonafication.
   * @param listener the listener to track the operation.
   * @param uuid     the uuid of a pending Trusonafication.
   * @return a reference to the running task.
   */
  Disposable handleTrusonafication(@NonNull final Fragment fragment, @NonNull final TrusonaficationHandler listener, @NonNull final UUID uuid);


  /**
   * Returns a trusonfication pending for the user to process inside a fragment.
   *
   * @param fragment the fragment to be used in the display of the trusonafication.
   * @param listener    the TrusonaficationListener to track the operation
   * @return a reference to the recurrent task that delivers the trusonafication.
   */
  @Deprecated
  Disposable monitorForPendingTrusonafication(@NonNull final Fragment fragment, @NonNull final TrusonaficationHandler listener);

  /**
   * Returns a trusonfication pending for the user to process inside an activity.
   *
   * @param listener    the TrusonaficationListener to track the operation
   * @return a reference to the recurrent task that delivers the trusonafication.
   */
  Disposable monitorForPendingTrusonafication(@NonNull final TrusonaficationHandler listener);

  /**
   * Stops the monitoring of a pending Trusonafication, including a pending task.
   */
  void stopPendingTrusonaficationsMonitor();

  /**
   * Fetches the current Trusonafication to be processed by the user.
   *
   * @param listener the listener to track the operation.
   */
  Disposable handleTrusonafication(@NonNull final TrusonaficationHandler listener);


  /**
   * Loads a driver's license scanner as a child fragment of the given fragment and reports scan
   * results to scanDelegate.
   */
  void scanDriversLicense(final Fragment fragment, final PDF417ScanHandler scanDelegate);


  /**
   * Uses the same driver's license scanner. In Zenteria, the upgrade handler also receives the
   * relying-party credentials.
   */
  void upgradeToExecutive(final Fragment fragment, final PDF417UpgradeHandler upgradeDelegate);


  /**
   * Requests the device identifier.
   *
   * @param context   the context to be used.
   * @param requester the callback receiving the result.
   * @return a reference to the running task.
   */
  Disposable getDeviceIdentifier(@NonNull final Context context, @NonNull final DeviceIdentifierRequester requester);


  /**
   * Initializes the passport scanner UI.
   *
   * @param passportCallback Callback interface see {@link PassportScanHandler} to handle the output of the passport scan.
   */
  void getPassportScanner(AppCompatActivity context, PassportScanHandler passportCallback);

  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment   the zenteria fragment
   * @param truCodeResultHandler the callback to be triggered after receiving a result from the UI.
   * @return a reference to the UI fragment.
   */
  CameraFragment getTruCodeFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler);


  /**
   * Loads a Zenteria camera fragment into the specified layout.
   *
   * @param fragment the parent fragment to load the Trucode fragment as a child fragment.
   */
  void loadTruCodeAsChildFragment(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler);


  /**
   * Handles a TruCode deep link.
   *
   * @param fragment   the fragment in which the method is called.
   * @param uri        the uri received.
   * @param truCodeResultHandler the handler to track the operation.
   */
  void handleTruCodeDeepLink(@NonNull final Fragment fragment, @NonNull final TruCodeHandler truCodeResultHandler, @Nullable final Uri uri);
}

/*
 * Acts as a routing step with no UI of its own: once its view is created, it reads the stored
 * settings and immediately navigates to one of four destinations. The choice depends on camera
 * permission, whether the scanner was opened by tilting, and the tilt settings. When the settings
 * make the scanner the start screen, it also posts an event on the default EventBus to resume
 * polling. onCreate reads the tilt flag before onCreateView routes with it.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.scan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.databinding.FragmentScannerHubBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.preferences.Settings;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class ScannerHubFragment extends BaseFragment {
  private NavController navController;
  private boolean loadedFromTilt;
  private Settings settings;

  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Needs a non-null arguments Bundle; the key is a string resource, and a missing key reads as
    // false.
    loadedFromTilt = getArguments().getBoolean(getString(R.string.scanner_loaded_from_tilt), false);
  }

  public static ScannerHubFragment newInstance() {
    return new ScannerHubFragment();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup group, Bundle bundle) {
    FragmentScannerHubBinding binding = FragmentScannerHubBinding.inflate(inflater, group, false);

    navController = NavHostFragment.findNavController(this);
    settings = new LocalPreferences(requireActivity()).getSettings();

    // navController and settings are assigned just above because both of these calls read them.
    initFragmentDestination();
    requestPollingIfScannerIsTheStartScreen();

    return binding.getRoot();
  }

  protected void initViews() {}

  void requestPollingIfScannerIsTheStartScreen() {
    if (settings.shouldLoadScannerAsHome()) {
      EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
    }
  }

  void initFragmentDestination() {
    navController.navigate(getDestination());
  }

  /**
   * Missing camera permission overrides everything else. With permission, a tilt launch goes
   * straight to the scanner through the tilt action. Example: permission granted, not from tilt,
   * tilt possible but not yet enabled by the user gives the interstitial; with tilt already
   * enabled it gives the plain scanner action.
   */
  private int getDestination() {
    if (hasCameraPermissions()) {
      if (loadedFromTilt) {
        return R.id.action_scannerHubFragment_to_truCodeContainerFragment_via_tilt;
      } else if (settings.canTiltBeEnabled() && !settings.userHasEnabledTilt()) {
        return R.id.action_scan_code_menu_to_tiltToScanInterstitialFragment;
      } else {
        return R.id.action_scannerHubFragment_to_truCodeContainerFragment;
      }
    } else {
      return R.id.action_scanner_hub_fragment_to_camera_permissions_fragment;
    }
  }
}

/*
 * Shows a full-screen dialog explaining tilt-to-scan. Tapping its button stores that the user
 * enabled tilt, logs an analytics event, and navigates to the scanner or to home depending on an
 * argument flag. onCreate sets the style and fetches the preferences and nav controller. onStart
 * sizes the window and reads the flag that the tap handler uses.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.tilt_to_scan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.preferences.LocalPreferences;

public class TiltToScanInterstitialFragment extends DialogFragment {
  private NavController navController;
  private LocalPreferences localPreferences;
  boolean loadScanner;

  public static TiltToScanInterstitialFragment newInstance() {
    return new TiltToScanInterstitialFragment();
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    // getDialog() returns null when the fragment is not shown as a dialog, so the resize is
    // skipped in that case.
    if (dialog != null) {
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // Read on every start and needs a non-null arguments Bundle; a missing key gives false, which
    // routes to home after the tap.
    loadScanner = getArguments().getBoolean(getString(R.string.load_scanner_after_interstitial), false);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // DialogFragment applies the style only if it is set before the dialog is created, which is
    // why this happens in onCreate.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_FullScreenDialog);
    localPreferences = new LocalPreferences(requireActivity());
    navController = NavHostFragment.findNavController(this);
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    View view = layoutInflater.inflate(R.layout.fragment_tilt_to_scan_interstitial, viewGroup, false);

    Button gotItButton = view.findViewById(R.id.got_it_button);

    gotItButton.setOnClickListener(this::onGotItButtonTapped);

    return view;
  }

  void onGotItButtonTapped(View view) {
    // Saved before navigating, so the choice is stored whichever destination follows.
    localPreferences.setUserHasEnabledTilt();
    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.TILT_TO_SCAN_ENABLED);
    if(loadScanner) {
      navController.navigate(R.id.action_tiltToScanInterstitialFragment_to_scan_code_menu);
    } else {
      navController.navigate(R.id.action_tiltToScanInterstitialFragment_to_home_menu);
    }
  }
}

/*
 * Binds the fragment_dlscanner_container layout, whose root must be a FrameLayout, to typed,
 * non-null view fields. Both inflate overloads inflate the layout and then hand its root to bind,
 * which looks up seven child views by id in a fixed order. The private constructor runs only after
 * every lookup has succeeded, so a binding never holds a null view. The first id that is not found
 * stops the lookups and throws a NullPointerException naming that id.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentDlscannerContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View centerMarker;

  @NonNull
  public final LinearLayout dlLayout;

  @NonNull
  public final FrameLayout dlScannerContainer;

  @NonNull
  public final TextView licenseScanDismissButton;

  @NonNull
  public final TextView licenseScanFragmentSubtitle;

  @NonNull
  public final TextView licenseScanFragmentTitle;

  @NonNull
  public final TextView whyExUpgradeButton;

  /**
   * Reached only from bind, after all seven lookups have returned non-null views.
   */
  private FragmentDlscannerContainerBinding(@NonNull FrameLayout rootView,
      @NonNull View centerMarker, @NonNull LinearLayout dlLayout,
      @NonNull FrameLayout dlScannerContainer, @NonNull TextView licenseScanDismissButton,
      @NonNull TextView licenseScanFragmentSubtitle, @NonNull TextView licenseScanFragmentTitle,
      @NonNull TextView whyExUpgradeButton) {
    this.rootView = rootView;
    this.centerMarker = centerMarker;
    this.dlLayout = dlLayout;
    this.dlScannerContainer = dlScannerContainer;
    this.licenseScanDismissButton = licenseScanDismissButton;
    this.licenseScanFragmentSubtitle = licenseScanFragmentSubtitle;
    this.licenseScanFragmentTitle = licenseScanFragmentTitle;
    this.whyExUpgradeButton = whyExUpgradeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDlscannerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not apply the root's layout_ attributes as layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDlscannerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root rather than the parent. A
    // given parent only supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_dlscanner_container, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDlscannerContainerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the throw below while id still holds the id that failed. For
    // example, if dl_layout is absent, center_marker has already matched and the message names
    // dl_layout.
    missingId: {
      id = R.id.center_marker;
      View centerMarker = ViewBindings.findChildViewById(rootView, id);
      if (centerMarker == null) {
        break missingId;
      }

      id = R.id.dl_layout;
      LinearLayout dlLayout = ViewBindings.findChildViewById(rootView, id);
      if (dlLayout == null) {
        break missingId;
      }

      id = R.id.dl_scanner_container;
      FrameLayout dlScannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dlScannerContainer == null) {
        break missingId;
      }

      id = R.id.license_scan_dismiss_button;
      TextView licenseScanDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (licenseScanDismissButton == null) {
        break missingId;
      }

      id = R.id.license_scan_fragment_subtitle;
      TextView licenseScanFragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (licenseScanFragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.license_scan_fragment_title;
      TextView licenseScanFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (licenseScanFragmentTitle == null) {
        break missingId;
      }

      id = R.id.why_ex_upgrade_button;
      TextView whyExUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (whyExUpgradeButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, even when every child view was
      // found.
      return new FragmentDlscannerContainerBinding((FrameLayout) rootView, centerMarker, dlLayout,
          dlScannerContainer, licenseScanDismissButton, licenseScanFragmentSubtitle,
          licenseScanFragmentTitle, whyExUpgradeButton);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

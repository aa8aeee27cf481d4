package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentDeviceSecurityRoadblockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button deviceSecurityRoadblockSettingsButton;

  @NonNull
  public final TextView osSecurityRoadblockBody;

  @NonNull
  public final Button osSecurityRoadblockDismissButton;

  @NonNull
  public final TextView osSecurityRoadblockTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentDeviceSecurityRoadblockBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button deviceSecurityRoadblockSettingsButton,
      @NonNull TextView osSecurityRoadblockBody,
      @NonNull Button osSecurityRoadblockDismissButton,
      @NonNull TextView osSecurityRoadblockTitle,
      @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.deviceSecurityRoadblockSettingsButton = deviceSecurityRoadblockSettingsButton;
    this.osSecurityRoadblockBody = osSecurityRoadblockBody;
    this.osSecurityRoadblockDismissButton = osSecurityRoadblockDismissButton;
    this.osSecurityRoadblockTitle = osSecurityRoadblockTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSecurityRoadblockBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSecurityRoadblockBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only takes layout parameters from parent here. addView does the attaching
    // afterwards, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_device_security_roadblock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSecurityRoadblockBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Six lookups run in the order settings button, body, dismiss button, title, baseline,
    // guideline. This order, not the layout's, decides which missing view the error names.
    missingId: {
      id = R.id.device_security_roadblock_settings_button;
      Button deviceSecurityRoadblockSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceSecurityRoadblockSettingsButton == null) {
        break missingId;
      }

      id = R.id.os_security_roadblock_body;
      TextView osSecurityRoadblockBody = ViewBindings.findChildViewById(rootView, id);
      if (osSecurityRoadblockBody == null) {
        break missingId;
      }

      // Reached only when both the settings button and the body were found, so a failure from here
      // on names the dismiss button or a later view.
      id = R.id.os_security_roadblock_dismiss_button;
      Button osSecurityRoadblockDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (osSecurityRoadblockDismissButton == null) {
        break missingId;
      }

      id = R.id.os_security_roadblock_title;
      TextView osSecurityRoadblockTitle = ViewBindings.findChildViewById(rootView, id);
      if (osSecurityRoadblockTitle == null) {
        break missingId;
      }

      id = R.id.title_baseline;
      TextView titleBaseline = ViewBindings.findChildViewById(rootView, id);
      if (titleBaseline == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException here even after all six lookups succeed.
      return new FragmentDeviceSecurityRoadblockBinding((ConstraintLayout) rootView,
          deviceSecurityRoadblockSettingsButton, osSecurityRoadblockBody,
          osSecurityRoadblockDismissButton, osSecurityRoadblockTitle, titleBaseline, 
          titleGuideline);
    }
    // For example, if only title_guideline is absent, the five earlier lookups pass and id holds
    // R.id.title_guideline. Its resource name then ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

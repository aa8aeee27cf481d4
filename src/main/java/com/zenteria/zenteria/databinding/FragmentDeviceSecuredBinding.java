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

public final class FragmentDeviceSecuredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView deviceSecuredBody;

  @NonNull
  public final TextView deviceSecuredTitle;

  /**
   * Typed as Button, so the view found under load_registration_button must be a Button or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button loadRegistrationButton;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentDeviceSecuredBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView deviceSecuredBody, @NonNull TextView deviceSecuredTitle,
      @NonNull Button loadRegistrationButton, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.deviceSecuredBody = deviceSecuredBody;
    this.deviceSecuredTitle = deviceSecuredTitle;
    this.loadRegistrationButton = loadRegistrationButton;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceSecuredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceSecuredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument leaves attaching to the addView that follows. That is why parent must be
    // non-null when attachToParent is true, while it may be null otherwise.
    View root = inflater.inflate(R.layout.fragment_device_secured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceSecuredBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A labeled block lets any failed lookup jump past the constructor call to the shared error
    // path with id still set.
    missingId: {
      id = R.id.device_secured_body;
      TextView deviceSecuredBody = ViewBindings.findChildViewById(rootView, id);
      if (deviceSecuredBody == null) {
        break missingId;
      }

      id = R.id.device_secured_title;
      TextView deviceSecuredTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceSecuredTitle == null) {
        break missingId;
      }

      id = R.id.load_registration_button;
      Button loadRegistrationButton = ViewBindings.findChildViewById(rootView, id);
      if (loadRegistrationButton == null) {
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

      // Reached only when all five lookups returned views; the root must be a ConstraintLayout for
      // this cast to succeed.
      return new FragmentDeviceSecuredBinding((ConstraintLayout) rootView, deviceSecuredBody,
          deviceSecuredTitle, loadRegistrationButton, titleBaseline, titleGuideline);
    }
    // With device_secured_body present but device_secured_title absent, id was last set to the
    // title constant, so the message names that title view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

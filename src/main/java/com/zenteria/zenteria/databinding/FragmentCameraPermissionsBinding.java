package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

public final class FragmentCameraPermissionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView cameraPermissionAnimationView;

  @NonNull
  public final Button cameraPermissionFragmentAllowButton;

  @NonNull
  public final TextView cameraPermissionFragmentHeader;

  @NonNull
  public final TextView cameraPermissionFragmentSubtitle;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup.
   */
  @NonNull
  public final ConstraintLayout cameraPermissionLayout;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final Toolbar toolbar;

  private FragmentCameraPermissionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView cameraPermissionAnimationView,
      @NonNull Button cameraPermissionFragmentAllowButton,
      @NonNull TextView cameraPermissionFragmentHeader,
      @NonNull TextView cameraPermissionFragmentSubtitle,
      @NonNull ConstraintLayout cameraPermissionLayout, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraPermissionAnimationView = cameraPermissionAnimationView;
    this.cameraPermissionFragmentAllowButton = cameraPermissionFragmentAllowButton;
    this.cameraPermissionFragmentHeader = cameraPermissionFragmentHeader;
    this.cameraPermissionFragmentSubtitle = cameraPermissionFragmentSubtitle;
    this.cameraPermissionLayout = cameraPermissionLayout;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; the addView below does it, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraPermissionsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // id tracks the most recent lookup. A break leaves it naming the view that was not found, and
    // the code after this block turns it into the exception message.
    missingId: {
      id = R.id.camera_permission_animation_view;
      LottieAnimationView cameraPermissionAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionAnimationView == null) {
        break missingId;
      }

      id = R.id.camera_permission_fragment_allow_button;
      Button cameraPermissionFragmentAllowButton = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionFragmentAllowButton == null) {
        break missingId;
      }

      id = R.id.camera_permission_fragment_header;
      TextView cameraPermissionFragmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionFragmentHeader == null) {
        break missingId;
      }

      id = R.id.camera_permission_fragment_subtitle;
      TextView cameraPermissionFragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionFragmentSubtitle == null) {
        break missingId;
      }

      // No lookup is made because this field is the root view itself. The root is cast directly,
      // so a root of another type throws ClassCastException instead of the missing-view error.
      ConstraintLayout cameraPermissionLayout = (ConstraintLayout) rootView;

      // Lookups are scoped to descendants of rootView, so ids such as title_baseline and
      // title_guideline resolve only within this screen's tree, even though other bindings use the
      // same ids.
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentCameraPermissionsBinding((ConstraintLayout) rootView,
          cameraPermissionAnimationView, cameraPermissionFragmentAllowButton,
          cameraPermissionFragmentHeader, cameraPermissionFragmentSubtitle, cameraPermissionLayout,
          titleBaseline, titleGuideline, toolbar);
    }
    // Turns the failing numeric id into its full resource name, in package:type/entry form. For
    // example, the message ends in com.zenteria.zenteria:id/toolbar when only the toolbar lookup
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_tilt_to_scan_interstitial layout to typed fields: title and body TextViews, a
 * Button, an ImageView, a baseline TextView and a Guideline inside a ConstraintLayout root.
 * inflate creates the view tree and bind resolves the six children by id. bind returns a binding
 * only when all six children are found. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentTiltToScanInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final ImageView tiltToScanImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentTiltToScanInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull Button gotItButton, @NonNull ImageView tiltToScanImage,
      @NonNull TextView title, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.body = body;
    this.gotItButton = gotItButton;
    this.tiltToScanImage = tiltToScanImage;
    this.title = title;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTiltToScanInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTiltToScanInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters, and addView below attaches
    // when asked, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tilt_to_scan_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTiltToScanInterstitialBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    // Children are checked in the listed order, with id updated first. For example, if title is
    // absent, body, got_it_button and tilt_to_scan_image were already found, the message names
    // title, and title_baseline and title_guideline are not checked.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.tilt_to_scan_image;
      ImageView tiltToScanImage = ViewBindings.findChildViewById(rootView, id);
      if (tiltToScanImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // The cast needs the root to be a ConstraintLayout; another type fails here with
      // ClassCastException after all lookups pass.
      return new FragmentTiltToScanInterstitialBinding((ConstraintLayout) rootView, body,
          gotItButton, tiltToScanImage, title, titleBaseline, titleGuideline);
    }
    // getResourceName yields package:id/entry, so the exception shows which view is missing by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

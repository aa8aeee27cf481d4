/*
 * Binds the fragment_pdf_417_no_gradient layout, whose FrameLayout root holds two ImageViews,
 * flashIconButton and reticule, to typed fields. inflate builds the view tree and passes its root
 * to bind, which finds both children by id or throws, naming the first missing one.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentPdf417NoGradientBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView flashIconButton;

  @NonNull
  public final ImageView reticule;

  /**
   * Refers to the same object as rootView, because bind assigns the root to it; both names reach
   * one FrameLayout.
   */
  @NonNull
  public final FrameLayout scannerFragmentLayout;

  private FragmentPdf417NoGradientBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView flashIconButton, @NonNull ImageView reticule,
      @NonNull FrameLayout scannerFragmentLayout) {
    this.rootView = rootView;
    this.flashIconButton = flashIconButton;
    this.reticule = reticule;
    this.scannerFragmentLayout = scannerFragmentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdf417NoGradientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdf417NoGradientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, so parent only lends layout parameters and
    // addView below does the attaching; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pdf_417_no_gradient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdf417NoGradientBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    // If flashIconButton is absent, id still holds R.id.flashIconButton when the loop breaks, and
    // reticule is never looked up.
    missingId: {
      id = R.id.flashIconButton;
      ImageView flashIconButton = ViewBindings.findChildViewById(rootView, id);
      if (flashIconButton == null) {
        break missingId;
      }

      id = R.id.reticule;
      ImageView reticule = ViewBindings.findChildViewById(rootView, id);
      if (reticule == null) {
        break missingId;
      }

      // No lookup or id update is needed here: this entry is the root itself, so it cannot be
      // missing, only of the wrong type.
      FrameLayout scannerFragmentLayout = (FrameLayout) rootView;

      return new FragmentPdf417NoGradientBinding((FrameLayout) rootView, flashIconButton, reticule,
          scannerFragmentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the views of the fragment_trucode_container layout so callers reach them as typed fields
 * instead of repeated id lookups. Either inflate overload reads the layout and passes its root to
 * bind. bind finds each required child by id, casts the root to ConstraintLayout and builds an
 * instance whose fields cannot be reassigned. A missing child ends in a NullPointerException that
 * names the id, and callers show the result through getRoot.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

public final class FragmentTrucodeContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView accountMenuButton;

  /**
   * Holds the same object as rootView, because bind stores the cast root here rather than finding
   * a child with this name.
   */
  @NonNull
  public final ConstraintLayout scannerFragmentLayout;

  @NonNull
  public final TextView scannerInfoHeader;

  @NonNull
  public final LottieAnimationView scannerLottieAnimationView;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final FrameLayout truCodeScannerContainer;

  private FragmentTrucodeContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountMenuButton, @NonNull ConstraintLayout scannerFragmentLayout,
      @NonNull TextView scannerInfoHeader, @NonNull LottieAnimationView scannerLottieAnimationView,
      @NonNull Guideline titleGuideline, @NonNull FrameLayout truCodeScannerContainer) {
    this.rootView = rootView;
    this.accountMenuButton = accountMenuButton;
    this.scannerFragmentLayout = scannerFragmentLayout;
    this.scannerInfoHeader = scannerInfoHeader;
    this.scannerLottieAnimationView = scannerLottieAnimationView;
    this.titleGuideline = titleGuideline;
    this.truCodeScannerContainer = truCodeScannerContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrucodeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrucodeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout params suited to
    // parent without adding the view yet; the add happens on the next step only when requested,
    // and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_trucode_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrucodeContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so breaking out of this block leaves id
    // naming the first view that was not found, and the remaining lookups are skipped.
    missingId: {
      id = R.id.account_menu_button;
      ImageView accountMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below rootView, so the root layout is taken
      // by casting instead; a root that is not a ConstraintLayout throws ClassCastException here,
      // before the later lookups run.
      ConstraintLayout scannerFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.scanner_info_header;
      TextView scannerInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (scannerInfoHeader == null) {
        break missingId;
      }

      id = R.id.scanner_lottie_animation_view;
      LottieAnimationView scannerLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (scannerLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.tru_code_scanner_container;
      FrameLayout truCodeScannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (truCodeScannerContainer == null) {
        break missingId;
      }

      return new FragmentTrucodeContainerBinding((ConstraintLayout) rootView, accountMenuButton,
          scannerFragmentLayout, scannerInfoHeader, scannerLottieAnimationView, titleGuideline,
          truCodeScannerContainer);
    }
    // getResourceName turns the failing id into package:id/entry form; for example, a layout
    // without scanner_info_header produces a message ending in id/scanner_info_header.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

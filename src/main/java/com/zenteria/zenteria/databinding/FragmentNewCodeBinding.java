/*
 * Wraps the new-code layout, a ConstraintLayout root with a ZXingScannerView barcode scanner, a
 * header text view, an animation view, a plain foreground view and a guideline, in one object with
 * a final field per view. The inflate overloads inflate the layout and hand the root to bind,
 * which can also bind a root inflated elsewhere. bind resolves five children by id in a fixed
 * order, reuses the root as scannerFragmentLayout, and builds the object only when every child is
 * present.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class FragmentNewCodeBinding implements ViewBinding {
  /**
   * The root given to bind; getRoot returns it, and scannerFragmentLayout is the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZXingScannerView barcodeScanner;

  @NonNull
  public final TextView codeInfoHeader;

  @NonNull
  public final LottieAnimationView codeScannerLottieAnimationView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View scannerForegroundView;

  @NonNull
  public final ConstraintLayout scannerFragmentLayout;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private, so instances come only from bind once all five children are found.
   */
  private FragmentNewCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZXingScannerView barcodeScanner, @NonNull TextView codeInfoHeader,
      @NonNull LottieAnimationView codeScannerLottieAnimationView,
      @NonNull View scannerForegroundView, @NonNull ConstraintLayout scannerFragmentLayout,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.barcodeScanner = barcodeScanner;
    this.codeInfoHeader = codeInfoHeader;
    this.codeScannerLottieAnimationView = codeScannerLottieAnimationView;
    this.scannerForegroundView = scannerForegroundView;
    this.scannerFragmentLayout = scannerFragmentLayout;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; passing the parent lets the inflater create the root's layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_new_code, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewCodeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup so a break reports the missing one; with barcode_scanner and
      // title_guideline both absent, barcode_scanner is named and the later lookups never run.
      id = R.id.barcode_scanner;
      ZXingScannerView barcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScanner == null) {
        break missingId;
      }

      id = R.id.code_info_header;
      TextView codeInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (codeInfoHeader == null) {
        break missingId;
      }

      id = R.id.code_scanner_lottie_animation_view;
      LottieAnimationView codeScannerLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (codeScannerLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.scanner_foreground_view;
      View scannerForegroundView = ViewBindings.findChildViewById(rootView, id);
      if (scannerForegroundView == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, leaving id unchanged; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout scannerFragmentLayout = (ConstraintLayout) rootView;

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, id);
      if (titleGuideline == null) {
        break missingId;
      }

      return new FragmentNewCodeBinding((ConstraintLayout) rootView, barcodeScanner, codeInfoHeader,
          codeScannerLottieAnimationView, scannerForegroundView, scannerFragmentLayout,
          titleGuideline);
    }
    // Reached only through a break; getResourceName gives the id's package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

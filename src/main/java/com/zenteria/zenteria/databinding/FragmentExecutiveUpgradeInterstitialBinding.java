/*
 * Wraps the executive upgrade interstitial layout, a ConstraintLayout root with accept, reject and
 * why buttons, a title and subtitle, a scan animation view, two guidelines and a baseline text
 * view, each exposed as a final typed field. The two inflate overloads inflate the layout and end
 * in bind, which can also be called on a root inflated by other means. bind resolves children by
 * id in a fixed order and constructs the object only when all nine are present; otherwise it
 * throws naming the first absent id. The container field is not a separate child but the root
 * itself.
 */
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

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

public final class FragmentExecutiveUpgradeInterstitialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final Button executiveUpgradeInterstitialAcceptButton;

  /**
   * Same object as rootView, so changes made through this field and through getRoot affect one
   * view.
   */
  @NonNull
  public final ConstraintLayout executiveUpgradeInterstitialContainer;

  @NonNull
  public final Button executiveUpgradeInterstitialRejectButton;

  @NonNull
  public final TextView executiveUpgradeInterstitialSubtitle;

  @NonNull
  public final TextView executiveUpgradeInterstitialTitle;

  @NonNull
  public final Button executiveUpgradeInterstitialWhyButton;

  @NonNull
  public final LottieAnimationView scanAnimationView;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private, so instances come only from bind after every lookup succeeded.
   */
  private FragmentExecutiveUpgradeInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline,
      @NonNull Button executiveUpgradeInterstitialAcceptButton,
      @NonNull ConstraintLayout executiveUpgradeInterstitialContainer,
      @NonNull Button executiveUpgradeInterstitialRejectButton,
      @NonNull TextView executiveUpgradeInterstitialSubtitle,
      @NonNull TextView executiveUpgradeInterstitialTitle,
      @NonNull Button executiveUpgradeInterstitialWhyButton,
      @NonNull LottieAnimationView scanAnimationView, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.executiveUpgradeInterstitialAcceptButton = executiveUpgradeInterstitialAcceptButton;
    this.executiveUpgradeInterstitialContainer = executiveUpgradeInterstitialContainer;
    this.executiveUpgradeInterstitialRejectButton = executiveUpgradeInterstitialRejectButton;
    this.executiveUpgradeInterstitialSubtitle = executiveUpgradeInterstitialSubtitle;
    this.executiveUpgradeInterstitialTitle = executiveUpgradeInterstitialTitle;
    this.executiveUpgradeInterstitialWhyButton = executiveUpgradeInterstitialWhyButton;
    this.scanAnimationView = scanAnimationView;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExecutiveUpgradeInterstitialBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root carries no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExecutiveUpgradeInterstitialBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent is still passed so the inflater can create layout
    // params for the root from it.
    View root = inflater.inflate(R.layout.fragment_executive_upgrade_interstitial, parent, false);
    // A true flag with a null parent throws NullPointerException on addView, so callers must
    // supply a parent when attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExecutiveUpgradeInterstitialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in declaration order, and id is set first each time so that after a break it
      // holds the id that was missing: if the guideline and accept button are both absent, only
      // center_guideline is reported.
      id = R.id.center_guideline;
      // The lookup's result type is inferred from the variable, so a child with this id but
      // another view class throws ClassCastException here.
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_interstitial_accept_button;
      Button executiveUpgradeInterstitialAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInterstitialAcceptButton == null) {
        break missingId;
      }

      // No lookup and no change to id here; the root is cast directly, so a root that is not a
      // ConstraintLayout throws ClassCastException out of bind instead of reaching the
      // missing-view message.
      ConstraintLayout executiveUpgradeInterstitialContainer = (ConstraintLayout) rootView;

      id = R.id.executive_upgrade_interstitial_reject_button;
      Button executiveUpgradeInterstitialRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInterstitialRejectButton == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_interstitial_subtitle;
      TextView executiveUpgradeInterstitialSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInterstitialSubtitle == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_interstitial_title;
      TextView executiveUpgradeInterstitialTitle = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInterstitialTitle == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_interstitial_why_button;
      Button executiveUpgradeInterstitialWhyButton = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInterstitialWhyButton == null) {
        break missingId;
      }

      id = R.id.scan_animation_view;
      LottieAnimationView scanAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (scanAnimationView == null) {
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

      // Reached only when all nine lookups returned non-null views.
      return new FragmentExecutiveUpgradeInterstitialBinding((ConstraintLayout) rootView,
          centerGuideline, executiveUpgradeInterstitialAcceptButton,
          executiveUpgradeInterstitialContainer, executiveUpgradeInterstitialRejectButton,
          executiveUpgradeInterstitialSubtitle, executiveUpgradeInterstitialTitle,
          executiveUpgradeInterstitialWhyButton, scanAnimationView, titleBaseline, titleGuideline);
    }
    // Only a break reaches this point; getResourceName converts the stored numeric id into its
    // package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the executive upgrade priming layout, a ConstraintLayout root with a title, a body,
 * dismiss and upgrade buttons, a baseline text view and a guideline, in one object with a final
 * field per view. Both inflate overloads inflate the layout and then delegate to bind, which is
 * also usable on a root inflated elsewhere. bind checks the six children by id in a fixed order
 * and returns an instance only when all are found, otherwise it throws with the name of the first
 * missing id.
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

import com.zenteria.zenteria.R;

public final class FragmentExecutiveUpgradePrimingBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView executiveUpgradePrimingBody;

  @NonNull
  public final Button executiveUpgradePrimingDismissButton;

  @NonNull
  public final TextView executiveUpgradePrimingTitle;

  @NonNull
  public final Button executiveUpgradePrimingUpgradeButton;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private, so every instance comes from bind with all six children already resolved.
   */
  private FragmentExecutiveUpgradePrimingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView executiveUpgradePrimingBody,
      @NonNull Button executiveUpgradePrimingDismissButton,
      @NonNull TextView executiveUpgradePrimingTitle,
      @NonNull Button executiveUpgradePrimingUpgradeButton, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.executiveUpgradePrimingBody = executiveUpgradePrimingBody;
    this.executiveUpgradePrimingDismissButton = executiveUpgradePrimingDismissButton;
    this.executiveUpgradePrimingTitle = executiveUpgradePrimingTitle;
    this.executiveUpgradePrimingUpgradeButton = executiveUpgradePrimingUpgradeButton;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExecutiveUpgradePrimingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, leaving the caller to add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExecutiveUpgradePrimingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; passing the parent lets the inflater derive the root's
    // layout params from it, and attaching happens below instead.
    View root = inflater.inflate(R.layout.fragment_executive_upgrade_priming, parent, false);
    // addView is called on parent, so parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExecutiveUpgradePrimingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it naming the failed one; with the body
      // and title both absent, the body is reported because it is checked first and the title
      // lookup never runs.
      id = R.id.executive_upgrade_priming_body;
      // The lookup returns the type of the variable it is assigned to, so a child with this id but
      // another view class throws ClassCastException here.
      TextView executiveUpgradePrimingBody = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradePrimingBody == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_priming_dismiss_button;
      Button executiveUpgradePrimingDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradePrimingDismissButton == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_priming_title;
      TextView executiveUpgradePrimingTitle = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradePrimingTitle == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_priming_upgrade_button;
      Button executiveUpgradePrimingUpgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradePrimingUpgradeButton == null) {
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

      // Runs only after all six lookups succeeded; casting the root throws ClassCastException if
      // it is not a ConstraintLayout.
      return new FragmentExecutiveUpgradePrimingBinding((ConstraintLayout) rootView,
          executiveUpgradePrimingBody, executiveUpgradePrimingDismissButton,
          executiveUpgradePrimingTitle, executiveUpgradePrimingUpgradeButton, titleBaseline,
          titleGuideline);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

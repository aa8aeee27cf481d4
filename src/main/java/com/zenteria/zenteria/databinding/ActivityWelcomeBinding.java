/*
 * Binds the activity_welcome screen, a ConstraintLayout root with twelve children found by id:
 * seven TextViews (title, separator, baselines, policy and terms text and links), two Guidelines,
 * a FrameLayout fragment container, a Button and a LottieAnimationView. Both inflate overloads
 * pass the tree to bind. bind checks the children in alphabetical id order and stops at the first
 * one that is absent, reporting its resource name in a NullPointerException. A binding is built
 * only when all twelve are found.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

public final class ActivityWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView andSeparator;

  @NonNull
  public final TextView policyBaseline;

  /**
   * Guideline is a ConstraintLayout helper view that draws nothing, yet it must be present and
   * found like any other child or binding fails.
   */
  @NonNull
  public final Guideline policyGuideline;

  @NonNull
  public final TextView privacyPolicyLink;

  @NonNull
  public final TextView termsAndConditionsLink;

  @NonNull
  public final TextView termsAndConditionsText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final FrameLayout welcomeActivityFragmentContainer;

  @NonNull
  public final Button welcomeActivityGetStartedButton;

  /**
   * This field's type comes from the Lottie library, so binding this layout needs that library at
   * runtime.
   */
  @NonNull
  public final LottieAnimationView welcomeAnimationView;

  /**
   * Parameters arrive in the same alphabetical-by-field order that bind uses for its lookups;
   * swapping two same-typed arguments, such as any of the seven TextViews, would compile and
   * mislabel fields.
   */
  private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView andSeparator, @NonNull TextView policyBaseline,
      @NonNull Guideline policyGuideline, @NonNull TextView privacyPolicyLink,
      @NonNull TextView termsAndConditionsLink, @NonNull TextView termsAndConditionsText,
      @NonNull TextView title, @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline,
      @NonNull FrameLayout welcomeActivityFragmentContainer,
      @NonNull Button welcomeActivityGetStartedButton,
      @NonNull LottieAnimationView welcomeAnimationView) {
    this.rootView = rootView;
    this.andSeparator = andSeparator;
    this.policyBaseline = policyBaseline;
    this.policyGuideline = policyGuideline;
    this.privacyPolicyLink = privacyPolicyLink;
    this.termsAndConditionsLink = termsAndConditionsLink;
    this.termsAndConditionsText = termsAndConditionsText;
    this.title = title;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.welcomeActivityFragmentContainer = welcomeActivityFragmentContainer;
    this.welcomeActivityGetStartedButton = welcomeActivityGetStartedButton;
    this.welcomeAnimationView = welcomeAnimationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; the
    // explicit addView then attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each lookup writes id first, so the reported id is the earliest missing view in this
      // sequence, not necessarily the only one missing.
      id = R.id.and_separator;
      TextView andSeparator = ViewBindings.findChildViewById(rootView, R.id.and_separator);
      if (andSeparator == null) {
        break missingId;
      }

      id = R.id.policy_baseline;
      TextView policyBaseline = ViewBindings.findChildViewById(rootView, R.id.policy_baseline);
      if (policyBaseline == null) {
        break missingId;
      }

      id = R.id.policy_guideline;
      Guideline policyGuideline = ViewBindings.findChildViewById(rootView, R.id.policy_guideline);
      if (policyGuideline == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link;
      TextView privacyPolicyLink = ViewBindings.findChildViewById(rootView, R.id.privacy_policy_link);
      if (privacyPolicyLink == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_link;
      TextView termsAndConditionsLink = ViewBindings.findChildViewById(rootView, R.id.terms_and_conditions_link);
      if (termsAndConditionsLink == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_text;
      TextView termsAndConditionsText = ViewBindings.findChildViewById(rootView, R.id.terms_and_conditions_text);
      if (termsAndConditionsText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_baseline;
      TextView titleBaseline = ViewBindings.findChildViewById(rootView, R.id.title_baseline);
      if (titleBaseline == null) {
        break missingId;
      }

      id = R.id.title_guideline;
      Guideline titleGuideline = ViewBindings.findChildViewById(rootView, R.id.title_guideline);
      if (titleGuideline == null) {
        break missingId;
      }

      id = R.id.welcome_activity_fragment_container;
      FrameLayout welcomeActivityFragmentContainer = ViewBindings.findChildViewById(rootView, R.id.welcome_activity_fragment_container);
      if (welcomeActivityFragmentContainer == null) {
        break missingId;
      }

      id = R.id.welcome_activity_get_started_button;
      // The found view must be a Button; a view with this id of another type raises
      // ClassCastException at this assignment, not the missing-view error.
      Button welcomeActivityGetStartedButton = ViewBindings.findChildViewById(rootView, R.id.welcome_activity_get_started_button);
      if (welcomeActivityGetStartedButton == null) {
        break missingId;
      }

      id = R.id.welcome_animation_view;
      LottieAnimationView welcomeAnimationView = ViewBindings.findChildViewById(rootView, R.id.welcome_animation_view);
      if (welcomeAnimationView == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a ConstraintLayout; it runs only after
      // all twelve lookups succeed.
      return new ActivityWelcomeBinding((ConstraintLayout) rootView, andSeparator, policyBaseline,
          policyGuideline, privacyPolicyLink, termsAndConditionsLink, termsAndConditionsText, title,
          titleBaseline, titleGuideline, welcomeActivityFragmentContainer,
          welcomeActivityGetStartedButton, welcomeAnimationView);
    }
    // Example: with every view present except welcome_animation_view, the block exits at the last
    // check and the message carries that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the reward layout, a ConstraintLayout root holding two buttons, an animation view, two
 * text labels, a baseline text view and a guideline, in one object with a final field per view.
 * Both inflate overloads inflate the layout and finish in bind, and bind can also take a root
 * inflated elsewhere. bind resolves the children by id in a fixed order and builds the object only
 * when every lookup succeeds, so an instance never holds a missing view.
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

public final class FragmentExRewardBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LottieAnimationView rewardAnimationView;

  @NonNull
  public final TextView rewardBody;

  @NonNull
  public final TextView rewardTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final Button truClubButton;

  /**
   * Private, so bind is the only way to get an instance, and it only calls this after all seven
   * children were found.
   */
  private FragmentExRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button continueButton, @NonNull LottieAnimationView rewardAnimationView,
      @NonNull TextView rewardBody, @NonNull TextView rewardTitle,
      @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline,
      @NonNull Button truClubButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.rewardAnimationView = rewardAnimationView;
    this.rewardBody = rewardBody;
    this.rewardTitle = rewardTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.truClubButton = truClubButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and the caller must
    // attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches separately below; passing the parent
    // still lets the inflater build layout params for the root from it.
    View root = inflater.inflate(R.layout.fragment_ex_reward, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExRewardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup is what makes the message name the right view: with
      // reward_body and title_baseline both absent, the break at reward_body leaves id at
      // R.id.reward_body and title_baseline is never checked.
      id = R.id.continue_button;
      // The lookup is generic, so a child with this id but a different view class fails with
      // ClassCastException on assignment instead of returning null.
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.reward_animation_view;
      LottieAnimationView rewardAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (rewardAnimationView == null) {
        break missingId;
      }

      id = R.id.reward_body;
      TextView rewardBody = ViewBindings.findChildViewById(rootView, id);
      if (rewardBody == null) {
        break missingId;
      }

      id = R.id.reward_title;
      TextView rewardTitle = ViewBindings.findChildViewById(rootView, id);
      if (rewardTitle == null) {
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

      id = R.id.tru_club_button;
      Button truClubButton = ViewBindings.findChildViewById(rootView, id);
      if (truClubButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentExRewardBinding((ConstraintLayout) rootView, continueButton,
          rewardAnimationView, rewardBody, rewardTitle, titleBaseline, titleGuideline,
          truClubButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

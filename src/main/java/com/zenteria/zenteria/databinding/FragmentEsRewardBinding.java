/*
 * Binds the fragment_es_reward layout, whose root must be a ConstraintLayout, to typed, non-null
 * fields. These are a Lottie animation view, three TextViews and a Guideline. Inflating goes
 * through bind, which resolves those five child views by id in order. The private constructor runs
 * only once all five are found. Otherwise bind throws a NullPointerException carrying the first
 * missing id's resource name.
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

public final class FragmentEsRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Lottie LottieAnimationView, bound and required like the plain views.
   */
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

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private FragmentEsRewardBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView rewardAnimationView, @NonNull TextView rewardBody,
      @NonNull TextView rewardTitle, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.rewardAnimationView = rewardAnimationView;
    this.rewardBody = rewardBody;
    this.rewardTitle = rewardTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach. The root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root. It is attached by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_es_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEsRewardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Each null lookup breaks to the throw with id still holding that lookup's id. If reward_body
    // is absent, the reward_animation_view lookup has already matched and the message names
    // reward_body.
    missingId: {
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

      // The root cast throws ClassCastException if the root is not a ConstraintLayout, even after
      // every child was found.
      return new FragmentEsRewardBinding((ConstraintLayout) rootView, rewardAnimationView,
          rewardBody, rewardTitle, titleBaseline, titleGuideline);
    }
    // The numeric id is turned into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the code_item_animated_container layout, a ConstraintLayout holding a centre Guideline, a
 * Lottie animation view, an ImageView named codePadlock and three TextViews for issuer, token and
 * username. Both inflation paths end in bind. bind looks the six children up in field order and
 * throws at the first absent one with its resource name, so a returned binding has all six
 * references set.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class CodeItemAnimatedContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline centerGuideline;

  @NonNull
  public final LottieAnimationView codeAnimationView;

  @NonNull
  public final TextView codeIssuerView;

  @NonNull
  public final ImageView codePadlock;

  @NonNull
  public final TextView codeTokenView;

  @NonNull
  public final TextView codeUsernameView;

  /**
   * Three TextView parameters share a type, so reordering them in bind's call would still compile
   * and bind the wrong views to the issuer, token and username fields.
   */
  private CodeItemAnimatedContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline centerGuideline, @NonNull LottieAnimationView codeAnimationView,
      @NonNull TextView codeIssuerView, @NonNull ImageView codePadlock,
      @NonNull TextView codeTokenView, @NonNull TextView codeUsernameView) {
    this.rootView = rootView;
    this.centerGuideline = centerGuideline;
    this.codeAnimationView = codeAnimationView;
    this.codeIssuerView = codeIssuerView;
    this.codePadlock = codePadlock;
    this.codeTokenView = codeTokenView;
    this.codeUsernameView = codeUsernameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeItemAnimatedContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeItemAnimatedContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can produce matching layout params; attaching happens
    // afterwards when requested, and bind runs in both cases.
    View root = inflater.inflate(R.layout.code_item_animated_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeItemAnimatedContainerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // id is written before each lookup so the break reports which view was missing: with
      // center_guideline present and code_animation_view absent, id is R.id.code_animation_view
      // when control reaches the throw.
      id = R.id.center_guideline;
      Guideline centerGuideline = ViewBindings.findChildViewById(rootView, R.id.center_guideline);
      if (centerGuideline == null) {
        break missingId;
      }

      id = R.id.code_animation_view;
      // A view with this id that is not a LottieAnimationView fails the generic assignment with
      // ClassCastException instead of the missing-view message.
      LottieAnimationView codeAnimationView = ViewBindings.findChildViewById(rootView, R.id.code_animation_view);
      if (codeAnimationView == null) {
        break missingId;
      }

      id = R.id.code_issuer_view;
      TextView codeIssuerView = ViewBindings.findChildViewById(rootView, R.id.code_issuer_view);
      if (codeIssuerView == null) {
        break missingId;
      }

      id = R.id.code_padlock;
      ImageView codePadlock = ViewBindings.findChildViewById(rootView, R.id.code_padlock);
      if (codePadlock == null) {
        break missingId;
      }

      id = R.id.code_token_view;
      TextView codeTokenView = ViewBindings.findChildViewById(rootView, R.id.code_token_view);
      if (codeTokenView == null) {
        break missingId;
      }

      id = R.id.code_username_view;
      TextView codeUsernameView = ViewBindings.findChildViewById(rootView, R.id.code_username_view);
      if (codeUsernameView == null) {
        break missingId;
      }

      // All child lookups precede this root cast, so a wrong root type surfaces only after every
      // child has been found.
      return new CodeItemAnimatedContainerBinding((ConstraintLayout) rootView, centerGuideline,
          codeAnimationView, codeIssuerView, codePadlock, codeTokenView, codeUsernameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

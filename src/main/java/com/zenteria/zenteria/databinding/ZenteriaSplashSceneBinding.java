/*
 * Binds the splash layout's views to final fields: four Lottie animation views, a version label, a
 * progress bar and the root RelativeLayout. inflate inflates the layout unattached, optionally
 * adds it to the parent, and hands it to bind. bind finds six children by ID in a fixed order,
 * takes the frame from the root itself, and throws naming the first missing ID. No field can be
 * null after construction.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zenteria.zenteria.R;

/**
 * Typed handles to the views of R.layout.zenteria_splash_scene. bind fills every field or throws,
 * so none is null.
 */
public final class ZenteriaSplashSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView acceptLottieAnimationView;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final LottieAnimationView buzzLottieAnimationView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LottieAnimationView rejectLottieAnimationView;

  @NonNull
  public final LottieAnimationView splashAnimationView;

  @NonNull
  public final RelativeLayout splashScreenFrame;

  private ZenteriaSplashSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView acceptLottieAnimationView, @NonNull TextView appVersion,
      @NonNull LottieAnimationView buzzLottieAnimationView, @NonNull ProgressBar progressBar,
      @NonNull LottieAnimationView rejectLottieAnimationView,
      @NonNull LottieAnimationView splashAnimationView, @NonNull RelativeLayout splashScreenFrame) {
    this.rootView = rootView;
    this.acceptLottieAnimationView = acceptLottieAnimationView;
    this.appVersion = appVersion;
    this.buzzLottieAnimationView = buzzLottieAnimationView;
    this.progressBar = progressBar;
    this.rejectLottieAnimationView = rejectLottieAnimationView;
    this.splashAnimationView = splashAnimationView;
    this.splashScreenFrame = splashScreenFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZenteriaSplashSceneBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent and no attach, so the parent branch below is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZenteriaSplashSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's root, not the parent, which bind
    // needs. Adding to the parent is done by hand afterwards.
    View root = inflater.inflate(R.layout.zenteria_splash_scene, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZenteriaSplashSceneBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id left at the missing ID. Because of the order, a
    // layout lacking both progress_bar and app_version reports app_version, since it is checked
    // first.
    missingId: {
      id = R.id.accept_lottie_animation_view;
      LottieAnimationView acceptLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (acceptLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.buzz_lottie_animation_view;
      LottieAnimationView buzzLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (buzzLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reject_lottie_animation_view;
      LottieAnimationView rejectLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (rejectLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.splash_animation_view;
      LottieAnimationView splashAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (splashAnimationView == null) {
        break missingId;
      }

      // splashScreenFrame has no lookup of its own: it is the root cast to RelativeLayout, so it
      // and getRoot return the same object. A root of another type throws ClassCastException here.
      RelativeLayout splashScreenFrame = (RelativeLayout) rootView;

      return new ZenteriaSplashSceneBinding((RelativeLayout) rootView, acceptLottieAnimationView,
          appVersion, buzzLottieAnimationView, progressBar, rejectLottieAnimationView,
          splashAnimationView, splashScreenFrame);
    }
    // Resolves the int ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException naming the view, rather than as a null field
    // found later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the activity_home layout: a CoordinatorLayout root holding three Lottie
 * animation views, a bottom navigation bar, a fragment container and a progress bar. inflate
 * creates the view tree and hands it to bind. bind looks up the six children by id in declaration
 * order and either wraps them in a binding or throws naming the first one missing.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenteria.zenteria.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LottieAnimationView acceptLottieAnimationView;

  @NonNull
  public final BottomNavigationView bottomNavigationBar;

  @NonNull
  public final LottieAnimationView buzzLottieAnimationView;

  @NonNull
  public final FragmentContainerView homeScreenFrame;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LottieAnimationView rejectLottieAnimationView;

  /**
   * Private; instances come only from bind, once every child is known to be non-null.
   */
  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LottieAnimationView acceptLottieAnimationView,
      @NonNull BottomNavigationView bottomNavigationBar,
      @NonNull LottieAnimationView buzzLottieAnimationView,
      @NonNull FragmentContainerView homeScreenFrame, @NonNull ProgressBar progressBar,
      @NonNull LottieAnimationView rejectLottieAnimationView) {
    this.rootView = rootView;
    this.acceptLottieAnimationView = acceptLottieAnimationView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.buzzLottieAnimationView = buzzLottieAnimationView;
    this.homeScreenFrame = homeScreenFrame;
    this.progressBar = progressBar;
    this.rejectLottieAnimationView = rejectLottieAnimationView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without parent layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; attaching happens separately below when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // failed, and the message below turns that id into a resource name.
    missingId: {
      id = R.id.accept_lottie_animation_view;
      LottieAnimationView acceptLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (acceptLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.bottom_navigation_bar;
      BottomNavigationView bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.buzz_lottie_animation_view;
      LottieAnimationView buzzLottieAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (buzzLottieAnimationView == null) {
        break missingId;
      }

      id = R.id.home_screen_frame;
      FragmentContainerView homeScreenFrame = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenFrame == null) {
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

      // Casting to CoordinatorLayout requires the view passed to bind to be this layout's root;
      // any other type throws ClassCastException.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, acceptLottieAnimationView,
          bottomNavigationBar, buzzLottieAnimationView, homeScreenFrame, progressBar,
          rejectLottieAnimationView);
    }
    // For example, if reject_lottie_animation_view is absent, the first five lookups succeed, id
    // ends as R.id.reject_lottie_animation_view, and the message ends in
    // id/reject_lottie_animation_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the activity_privacy_policy layout to typed fields: a RelativeLayout root with a fragment
 * container, a header, a done button and a progress bar. inflate hands the new tree to bind, which
 * finds each child by id and builds the binding, or throws with the resource name of the first id
 * not found. The root itself is also exposed as activityPrivacyPolicy.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as rootView, because bind takes it from the root rather than searching
   * for it.
   */
  @NonNull
  public final RelativeLayout activityPrivacyPolicy;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView privacyPolicyScreenDoneButton;

  @NonNull
  public final ConstraintLayout privacyPolicyScreenHeader;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityPrivacyPolicyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityPrivacyPolicy, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView privacyPolicyScreenDoneButton,
      @NonNull ConstraintLayout privacyPolicyScreenHeader, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.activityPrivacyPolicy = activityPrivacyPolicy;
    this.fragmentContainer = fragmentContainer;
    this.privacyPolicyScreenDoneButton = privacyPolicyScreenDoneButton;
    this.privacyPolicyScreenHeader = privacyPolicyScreenHeader;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; the root is added afterwards when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root needs no lookup or null check, so this step never breaks out; a root that is not
      // a RelativeLayout fails here with ClassCastException before any child is searched.
      RelativeLayout activityPrivacyPolicy = (RelativeLayout) rootView;

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy_screen_done_button;
      TextView privacyPolicyScreenDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyScreenDoneButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_screen_header;
      ConstraintLayout privacyPolicyScreenHeader = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyScreenHeader == null) {
        break missingId;
      }

      // progress_bar is the same id used in the home layout, but the search runs only under this
      // root, so only this layout's view is found.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityPrivacyPolicyBinding((RelativeLayout) rootView, activityPrivacyPolicy,
          fragmentContainer, privacyPolicyScreenDoneButton, privacyPolicyScreenHeader, progressBar);
    }
    // Reached only through a break; id holds whichever of the four searched ids returned null
    // first, and its resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds activity_terms_and_conditions. The root RelativeLayout is exposed twice, as the root and
 * as activityTermsAndConditions, and four children are found by id: a FrameLayout container, a
 * ProgressBar, a TextView used as the done button and a ConstraintLayout header. Either inflate
 * overload hands the new tree to bind, which checks the children in a fixed order and throws at
 * the first missing one, so a returned binding has all six fields set.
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

public final class ActivityTermsAndConditionsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityTermsAndConditions;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView termsAndConditionsScreenDoneButton;

  @NonNull
  public final ConstraintLayout termsAndConditionsScreenHeader;

  private ActivityTermsAndConditionsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityTermsAndConditions, @NonNull FrameLayout fragmentContainer,
      @NonNull ProgressBar progressBar, @NonNull TextView termsAndConditionsScreenDoneButton,
      @NonNull ConstraintLayout termsAndConditionsScreenHeader) {
    this.rootView = rootView;
    this.activityTermsAndConditions = activityTermsAndConditions;
    this.fragmentContainer = fragmentContainer;
    this.progressBar = progressBar;
    this.termsAndConditionsScreenDoneButton = termsAndConditionsScreenDoneButton;
    this.termsAndConditionsScreenHeader = termsAndConditionsScreenHeader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated detached; when attachToParent is true it is added to parent afterwards,
    // and bind runs in both cases.
    View root = inflater.inflate(R.layout.activity_terms_and_conditions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsAndConditionsBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The root is reused rather than searched for, so this cast fails with ClassCastException,
      // before any child lookup, if the layout's root is not a RelativeLayout.
      RelativeLayout activityTermsAndConditions = (RelativeLayout) rootView;

      // Setting id before each lookup makes the break below carry the id of the view that was not
      // found.
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_screen_done_button;
      // findChildViewById is generic, so a view with this id that is not a TextView fails with a
      // ClassCastException at this assignment rather than with the missing-view message.
      TextView termsAndConditionsScreenDoneButton = ViewBindings.findChildViewById(rootView, R.id.terms_and_conditions_screen_done_button);
      if (termsAndConditionsScreenDoneButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_screen_header;
      ConstraintLayout termsAndConditionsScreenHeader = ViewBindings.findChildViewById(rootView, R.id.terms_and_conditions_screen_header);
      if (termsAndConditionsScreenHeader == null) {
        break missingId;
      }

      return new ActivityTermsAndConditionsBinding((RelativeLayout) rootView,
          activityTermsAndConditions, fragmentContainer, progressBar,
          termsAndConditionsScreenDoneButton, termsAndConditionsScreenHeader);
    }
    // Example: if fragment_container and progress_bar are found but the done button is not, id
    // still holds R.id.terms_and_conditions_screen_done_button, and its full resource name ends
    // the exception text; the header is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_email_not_received layout, whose root must be a ConstraintLayout, to typed,
 * non-null view fields. Inflating goes through bind, which resolves six child views by id in
 * declaration order. These include a Guideline and a TextView bound as titleBaseline. Only when
 * all six are found does bind call the private constructor. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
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

public final class FragmentEmailNotReceivedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailNotReceivedFragmentBody;

  @NonNull
  public final Button emailNotReceivedFragmentChangeEmailButton;

  @NonNull
  public final TextView emailNotReceivedFragmentNeedMoreHelpButton;

  @NonNull
  public final TextView emailNotReceivedFragmentTitle;

  @NonNull
  public final TextView titleBaseline;

  /**
   * A ConstraintLayout Guideline is a View, so it is found and required just like the text views.
   */
  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private so that only bind, after every lookup has succeeded, can build an instance.
   */
  private FragmentEmailNotReceivedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailNotReceivedFragmentBody,
      @NonNull Button emailNotReceivedFragmentChangeEmailButton,
      @NonNull TextView emailNotReceivedFragmentNeedMoreHelpButton,
      @NonNull TextView emailNotReceivedFragmentTitle, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.emailNotReceivedFragmentBody = emailNotReceivedFragmentBody;
    this.emailNotReceivedFragmentChangeEmailButton = emailNotReceivedFragmentChangeEmailButton;
    this.emailNotReceivedFragmentNeedMoreHelpButton = emailNotReceivedFragmentNeedMoreHelpButton;
    this.emailNotReceivedFragmentTitle = emailNotReceivedFragmentTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailNotReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach. The root therefore gets no layout params from its layout_
    // attributes until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailNotReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the layout root. It is attached by hand below only
    // when asked.
    View root = inflater.inflate(R.layout.fragment_email_not_received, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailNotReceivedBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run top to bottom. The first null result skips the rest and reaches the throw with
    // its id still in id.
    missingId: {
      id = R.id.email_not_received_fragment_body;
      TextView emailNotReceivedFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (emailNotReceivedFragmentBody == null) {
        break missingId;
      }

      id = R.id.email_not_received_fragment_change_email_button;
      Button emailNotReceivedFragmentChangeEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailNotReceivedFragmentChangeEmailButton == null) {
        break missingId;
      }

      id = R.id.email_not_received_fragment_need_more_help_button;
      TextView emailNotReceivedFragmentNeedMoreHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (emailNotReceivedFragmentNeedMoreHelpButton == null) {
        break missingId;
      }

      id = R.id.email_not_received_fragment_title;
      TextView emailNotReceivedFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailNotReceivedFragmentTitle == null) {
        break missingId;
      }

      // R.id constants are shared across the app, so title_baseline is matched only among the
      // views under this root.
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

      // The root cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentEmailNotReceivedBinding((ConstraintLayout) rootView,
          emailNotReceivedFragmentBody, emailNotReceivedFragmentChangeEmailButton,
          emailNotReceivedFragmentNeedMoreHelpButton, emailNotReceivedFragmentTitle, titleBaseline,
          titleGuideline);
    }
    // The message names the id by its full resource name rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

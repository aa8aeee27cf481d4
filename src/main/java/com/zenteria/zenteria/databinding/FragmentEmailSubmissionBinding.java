/*
 * Binds the fragment_email_submission layout to typed fields for its root ConstraintLayout, a
 * header TextView and an EditText. Inflating ends in bind. bind takes the root itself as the
 * container field and then looks up the two child views by id. A missing child throws a
 * NullPointerException that names its id. The private constructor runs only once both are found.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentEmailSubmissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout emailSubmissionFragmentContainer;

  @NonNull
  public final TextView emailSubmissionHeader;

  @NonNull
  public final EditText emailSubmissionScreenEmail;

  private FragmentEmailSubmissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout emailSubmissionFragmentContainer,
      @NonNull TextView emailSubmissionHeader, @NonNull EditText emailSubmissionScreenEmail) {
    this.rootView = rootView;
    this.emailSubmissionFragmentContainer = emailSubmissionFragmentContainer;
    this.emailSubmissionHeader = emailSubmissionHeader;
    this.emailSubmissionScreenEmail = emailSubmissionScreenEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root. It is attached by hand when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_email_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailSubmissionBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than looked up, so no id is recorded for it. A root that is not a
      // ConstraintLayout throws ClassCastException here, before any child lookup.
      ConstraintLayout emailSubmissionFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.email_submission_header;
      TextView emailSubmissionHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailSubmissionHeader == null) {
        break missingId;
      }

      // Reached only when the header was found. A missing EditText therefore reports
      // email_submission_screen_email.
      id = R.id.email_submission_screen_email;
      EditText emailSubmissionScreenEmail = ViewBindings.findChildViewById(rootView, id);
      if (emailSubmissionScreenEmail == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container field.
      return new FragmentEmailSubmissionBinding((ConstraintLayout) rootView,
          emailSubmissionFragmentContainer, emailSubmissionHeader, emailSubmissionScreenEmail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

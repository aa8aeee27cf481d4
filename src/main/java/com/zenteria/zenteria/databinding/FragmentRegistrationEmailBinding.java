/*
 * Binds the fragment_registration_email layout to typed fields: a header TextView, an EditText, a
 * FloatingActionButton, a baseline TextView and a Guideline, plus the ConstraintLayout root under
 * a second name. inflate creates the view tree and bind resolves each child by id. If a child is
 * absent, bind throws a NullPointerException naming the first id not found. The binding is built
 * only after every lookup succeeds, and all fields are final.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenteria.zenteria.R;

public final class FragmentRegistrationEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emailCreationHeader;

  @NonNull
  public final EditText emailField;

  /**
   * Same object as rootView; bind sets it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentEmailContainer;

  @NonNull
  public final FloatingActionButton submitEmailButton;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentRegistrationEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emailCreationHeader, @NonNull EditText emailField,
      @NonNull ConstraintLayout fragmentEmailContainer,
      @NonNull FloatingActionButton submitEmailButton, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.emailCreationHeader = emailCreationHeader;
    this.emailField = emailField;
    this.fragmentEmailContainer = fragmentEmailContainer;
    this.submitEmailButton = submitEmailButton;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegistrationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater; parent only supplies layout parameters, and addView
    // below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_registration_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationEmailBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    // Lookups run in the listed order, and id is set before each one, so the message names the
    // first absent child. For example, if email_field is missing, the submit button and later ids
    // are never checked.
    missingId: {
      id = R.id.email_creation_header;
      TextView emailCreationHeader = ViewBindings.findChildViewById(rootView, id);
      if (emailCreationHeader == null) {
        break missingId;
      }

      id = R.id.email_field;
      EditText emailField = ViewBindings.findChildViewById(rootView, id);
      if (emailField == null) {
        break missingId;
      }

      // This entry is taken from the root instead of being searched for, so id is left unchanged.
      // The cast runs before submit_email_button is looked up, so a root of another type fails
      // here with ClassCastException before any later missing child is reported.
      ConstraintLayout fragmentEmailContainer = (ConstraintLayout) rootView;

      id = R.id.submit_email_button;
      FloatingActionButton submitEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (submitEmailButton == null) {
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

      return new FragmentRegistrationEmailBinding((ConstraintLayout) rootView, emailCreationHeader,
          emailField, fragmentEmailContainer, submitEmailButton, titleBaseline, titleGuideline);
    }
    // The resource name has the form package:id/entry, so the message shows the readable id of the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

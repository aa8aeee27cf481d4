/*
 * Binds the fragment_email_verification layout, whose root must be a ConstraintLayout, to typed,
 * non-null view fields. The single-argument inflate forwards to the three-argument one, which
 * inflates the layout and passes its root to bind. bind resolves seven child views by id in a
 * fixed order: an ImageView, a Button, four TextViews and a Guideline. Instances exist only after
 * all seven are found. The first missing id ends bind with a NullPointerException that gives that
 * id's resource name.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;

public final class FragmentEmailVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emailVerificationEnvelopeIcon;

  @NonNull
  public final TextView emailVerificationInstructions;

  @NonNull
  public final TextView emailVerificationMailNotReceivedButton;

  @NonNull
  public final Button emailVerificationOpenEmailAppButton;

  @NonNull
  public final TextView emailVerificationTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private so that only bind, after all seven lookups have returned non-null, can construct it.
   */
  private FragmentEmailVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emailVerificationEnvelopeIcon,
      @NonNull TextView emailVerificationInstructions,
      @NonNull TextView emailVerificationMailNotReceivedButton,
      @NonNull Button emailVerificationOpenEmailAppButton,
      @NonNull TextView emailVerificationTitle, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.emailVerificationEnvelopeIcon = emailVerificationEnvelopeIcon;
    this.emailVerificationInstructions = emailVerificationInstructions;
    this.emailVerificationMailNotReceivedButton = emailVerificationMailNotReceivedButton;
    this.emailVerificationOpenEmailAppButton = emailVerificationOpenEmailAppButton;
    this.emailVerificationTitle = emailVerificationTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach. The root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root and not the parent. A
    // given parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_email_verification, parent, false);
    // A null parent here throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailVerificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A null lookup breaks to the throw with id still set to that lookup's id. If only
    // email_verification_title is missing, the first four lookups succeed and the message names
    // email_verification_title.
    missingId: {
      id = R.id.email_verification_envelope_icon;
      ImageView emailVerificationEnvelopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationEnvelopeIcon == null) {
        break missingId;
      }

      id = R.id.email_verification_instructions;
      TextView emailVerificationInstructions = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationInstructions == null) {
        break missingId;
      }

      id = R.id.email_verification_mail_not_received_button;
      TextView emailVerificationMailNotReceivedButton = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationMailNotReceivedButton == null) {
        break missingId;
      }

      id = R.id.email_verification_open_email_app_button;
      Button emailVerificationOpenEmailAppButton = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationOpenEmailAppButton == null) {
        break missingId;
      }

      id = R.id.email_verification_title;
      TextView emailVerificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationTitle == null) {
        break missingId;
      }

      // R.id values are app-wide, so title_baseline is matched only among the views under this
      // root.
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

      // The cast of the root throws ClassCastException if it is not a ConstraintLayout, even when
      // every child was found.
      return new FragmentEmailVerificationBinding((ConstraintLayout) rootView,
          emailVerificationEnvelopeIcon, emailVerificationInstructions,
          emailVerificationMailNotReceivedButton, emailVerificationOpenEmailAppButton,
          emailVerificationTitle, titleBaseline, titleGuideline);
    }
    // getResourceName gives the full package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_offline_interstitial layout to typed fields. inflate turns the
 * layout resource into a view tree and hands its root to bind. bind looks up each required child
 * by id and either builds the binding or throws. The ConstraintLayout root holds two TextViews for
 * title and body, two Buttons, an ImageView, a baseline TextView and a Guideline. All fields are
 * final and set once in the private constructor, so a binding exists only when every child was
 * found.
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

public final class FragmentOfflineInterstitialBinding implements ViewBinding {
  /**
   * Top of the inflated tree; it is kept private and reached through getRoot, while the children
   * are public for direct use.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button dontShowAgainButton;

  @NonNull
  public final ImageView emailVerificationEnvelopeIcon;

  @NonNull
  public final Button gotItButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentOfflineInterstitialBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body, @NonNull Button dontShowAgainButton,
      @NonNull ImageView emailVerificationEnvelopeIcon, @NonNull Button gotItButton,
      @NonNull TextView title, @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.body = body;
    this.dontShowAgainButton = dontShowAgainButton;
    this.emailVerificationEnvelopeIcon = emailVerificationEnvelopeIcon;
    this.gotItButton = gotItButton;
    this.title = title;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineInterstitialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineInterstitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attaching off, so parent only supplies layout parameters
    // and the view is added below; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_offline_interstitial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineInterstitialBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    // Children are looked up in a fixed order, and each miss jumps past the return to the throw
    // with id still naming that child. For example, if body is found but dont_show_again_button is
    // not, the message ends in id/dont_show_again_button and the later ids are never checked.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.dont_show_again_button;
      Button dontShowAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (dontShowAgainButton == null) {
        break missingId;
      }

      id = R.id.email_verification_envelope_icon;
      ImageView emailVerificationEnvelopeIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailVerificationEnvelopeIcon == null) {
        break missingId;
      }

      id = R.id.got_it_button;
      Button gotItButton = ViewBindings.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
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

      // The cast needs the layout's root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException after all children were found.
      return new FragmentOfflineInterstitialBinding((ConstraintLayout) rootView, body,
          dontShowAgainButton, emailVerificationEnvelopeIcon, gotItButton, title, titleBaseline,
          titleGuideline);
    }
    // getResourceName gives the full package:type/entry name, so the exception names the missing
    // view by its readable id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the nine child views of the fragment_trusonafication layout: two
 * guidelines, five text views and two ZenteriaFAB buttons. inflate reads the layout, optionally
 * adds it to a parent, and then passes the root to bind. bind looks up every child by id in a
 * fixed order, stops at the first one it cannot find, and only then casts the root to
 * ConstraintLayout to build the holder. The finished object only hands out these references and
 * keeps no other state.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.ui.widgets.buttons.ZenteriaFAB;

public final class FragmentTrusonaficationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline buttonGuideline;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final ZenteriaFAB trusonaficationAcceptButton;

  @NonNull
  public final TextView trusonaficationAcceptLabel;

  @NonNull
  public final TextView trusonaficationPhrase;

  @NonNull
  public final ZenteriaFAB trusonaficationRejectButton;

  @NonNull
  public final TextView trusonaficationRejectLabel;

  @NonNull
  public final TextView trusonaficationTitle;

  /**
   * Private, so instances come only from bind, which passes in views it has already checked for
   * null.
   */
  private FragmentTrusonaficationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline buttonGuideline, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline, @NonNull ZenteriaFAB trusonaficationAcceptButton,
      @NonNull TextView trusonaficationAcceptLabel, @NonNull TextView trusonaficationPhrase,
      @NonNull ZenteriaFAB trusonaficationRejectButton, @NonNull TextView trusonaficationRejectLabel,
      @NonNull TextView trusonaficationTitle) {
    this.rootView = rootView;
    this.buttonGuideline = buttonGuideline;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.trusonaficationAcceptButton = trusonaficationAcceptButton;
    this.trusonaficationAcceptLabel = trusonaficationAcceptLabel;
    this.trusonaficationPhrase = trusonaficationPhrase;
    this.trusonaficationRejectButton = trusonaficationRejectButton;
    this.trusonaficationRejectLabel = trusonaficationRejectLabel;
    this.trusonaficationTitle = trusonaficationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrusonaficationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's own
    // layout_ attributes take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrusonaficationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so that adding the view and binding it stay two separate
    // steps; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_trusonafication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrusonaficationBinding bind(@NonNull View rootView) {
    int id;
    // The nine lookups run in a fixed order and stop at the first miss; if both
    // trusonafication_phrase and trusonafication_title were absent, only trusonafication_phrase
    // would be reported, because it is checked first.
    missingId: {
      id = R.id.button_guideline;
      Guideline buttonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuideline == null) {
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

      id = R.id.trusonafication_accept_button;
      // findChildViewById returns its generic type unchecked, so a view of another class under
      // this id fails with ClassCastException at this assignment rather than returning null.
      ZenteriaFAB trusonaficationAcceptButton = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationAcceptButton == null) {
        break missingId;
      }

      id = R.id.trusonafication_accept_label;
      TextView trusonaficationAcceptLabel = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationAcceptLabel == null) {
        break missingId;
      }

      id = R.id.trusonafication_phrase;
      TextView trusonaficationPhrase = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationPhrase == null) {
        break missingId;
      }

      id = R.id.trusonafication_reject_button;
      ZenteriaFAB trusonaficationRejectButton = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationRejectButton == null) {
        break missingId;
      }

      id = R.id.trusonafication_reject_label;
      TextView trusonaficationRejectLabel = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationRejectLabel == null) {
        break missingId;
      }

      id = R.id.trusonafication_title;
      TextView trusonaficationTitle = ViewBindings.findChildViewById(rootView, id);
      if (trusonaficationTitle == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root of the wrong type shows up
      // as ClassCastException instead of the missing-view message.
      return new FragmentTrusonaficationBinding((ConstraintLayout) rootView, buttonGuideline,
          titleBaseline, titleGuideline, trusonaficationAcceptButton, trusonaficationAcceptLabel,
          trusonaficationPhrase, trusonaficationRejectButton, trusonaficationRejectLabel,
          trusonaficationTitle);
    }
    // For example, a layout lacking trusonafication_reject_label yields a message ending in
    // id/trusonafication_reject_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

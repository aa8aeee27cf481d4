/*
 * Exposes the five child views of the fragment_unavailable_identity_document layout, a dismiss
 * button, three text views and a guideline, as typed fields over a ConstraintLayout root. inflate
 * reads the layout and hands its root to bind. bind resolves each id under that root and fails
 * fast with a NullPointerException naming the first id it cannot find. Once built, the object only
 * holds these references.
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

public final class FragmentUnavailableIdentityDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button identityDocumentNotAvailableDismissButton;

  @NonNull
  public final TextView identityDocumentNotAvailableSubtitle;

  @NonNull
  public final TextView identityDocumentNotAvailableTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  /**
   * Private, so every instance comes from bind, which has already checked each child for null.
   */
  private FragmentUnavailableIdentityDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button identityDocumentNotAvailableDismissButton,
      @NonNull TextView identityDocumentNotAvailableSubtitle,
      @NonNull TextView identityDocumentNotAvailableTitle, @NonNull TextView titleBaseline,
      @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.identityDocumentNotAvailableDismissButton = identityDocumentNotAvailableDismissButton;
    this.identityDocumentNotAvailableSubtitle = identityDocumentNotAvailableSubtitle;
    this.identityDocumentNotAvailableTitle = identityDocumentNotAvailableTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnavailableIdentityDocumentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflating without a parent means the root's layout_ attributes get no params to apply until
    // the caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnavailableIdentityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build fitting layout params; the view is added
    // below, and only when attachToParent is true, which also requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_unavailable_identity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnavailableIdentityDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each search, breaking out lands with id naming the view that
    // failed; for example, a missing title_baseline skips the title_guideline check and reports
    // title_baseline.
    missingId: {
      id = R.id.identity_document_not_available_dismiss_button;
      // A view found under this id that is not a Button throws ClassCastException at this
      // assignment.
      Button identityDocumentNotAvailableDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentNotAvailableDismissButton == null) {
        break missingId;
      }

      id = R.id.identity_document_not_available_subtitle;
      TextView identityDocumentNotAvailableSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentNotAvailableSubtitle == null) {
        break missingId;
      }

      id = R.id.identity_document_not_available_title;
      TextView identityDocumentNotAvailableTitle = ViewBindings.findChildViewById(rootView, id);
      if (identityDocumentNotAvailableTitle == null) {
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

      // The root is cast last, after all children resolve; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new FragmentUnavailableIdentityDocumentBinding((ConstraintLayout) rootView,
          identityDocumentNotAvailableDismissButton, identityDocumentNotAvailableSubtitle,
          identityDocumentNotAvailableTitle, titleBaseline, titleGuideline);
    }
    // Converts the numeric id into its package:id/entry name, so the message ends in, for example,
    // id/identity_document_not_available_subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

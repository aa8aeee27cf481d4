/*
 * Wraps the fragment_why_identity_document layout: its ConstraintLayout root plus two text views
 * for the executive_upgrade_info body and title, a baseline text view, a guideline and a dismiss
 * button. inflate reads the layout and passes its root to bind. bind resolves each id in order and
 * throws on the first that is absent. The resulting holder only exposes these references.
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

public final class FragmentWhyIdentityDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView executiveUpgradeInfoBody;

  @NonNull
  public final TextView executiveUpgradeInfoTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  @NonNull
  public final Button whyIdentityDocumentInfoDismissButton;

  /**
   * Private, so only bind creates instances, after confirming each child is present.
   */
  private FragmentWhyIdentityDocumentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView executiveUpgradeInfoBody, @NonNull TextView executiveUpgradeInfoTitle,
      @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline,
      @NonNull Button whyIdentityDocumentInfoDismissButton) {
    this.rootView = rootView;
    this.executiveUpgradeInfoBody = executiveUpgradeInfoBody;
    this.executiveUpgradeInfoTitle = executiveUpgradeInfoTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
    this.whyIdentityDocumentInfoDismissButton = whyIdentityDocumentInfoDismissButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWhyIdentityDocumentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWhyIdentityDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is forced to false so bind receives the layout's own root; when attachToParent is
    // true, the add happens next and parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_why_identity_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWhyIdentityDocumentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss, with id holding that view's id; if
    // executive_upgrade_info_body is absent, none of the four later ids is checked.
    missingId: {
      id = R.id.executive_upgrade_info_body;
      TextView executiveUpgradeInfoBody = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInfoBody == null) {
        break missingId;
      }

      id = R.id.executive_upgrade_info_title;
      TextView executiveUpgradeInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (executiveUpgradeInfoTitle == null) {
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

      id = R.id.why_identity_document_info_dismiss_button;
      // A view with this id that is not a Button throws ClassCastException here rather than being
      // reported as missing.
      Button whyIdentityDocumentInfoDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (whyIdentityDocumentInfoDismissButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after all five children resolve, so a wrong root
      // type surfaces as ClassCastException.
      return new FragmentWhyIdentityDocumentBinding((ConstraintLayout) rootView,
          executiveUpgradeInfoBody, executiveUpgradeInfoTitle, titleBaseline, titleGuideline,
          whyIdentityDocumentInfoDismissButton);
    }
    // For example, a missing why_identity_document_info_dismiss_button gives a message ending in
    // id/why_identity_document_info_dismiss_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

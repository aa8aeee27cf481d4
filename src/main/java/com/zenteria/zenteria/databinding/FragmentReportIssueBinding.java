/*
 * Binds the fragment_report_issue layout to typed fields. The ConstraintLayout root holds title,
 * body and disclaimer TextViews, a dismiss Button, a send-logs Button, a baseline TextView and a
 * Guideline. inflate produces the view tree and passes its root to bind. bind looks up all seven
 * children by id in a fixed order and either builds the binding or throws for the first missing
 * one. Every field is final and is assigned only in the private constructor.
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

public final class FragmentReportIssueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView reportIssueFragmentBody;

  @NonNull
  public final TextView reportIssueFragmentDisclaimer;

  @NonNull
  public final Button reportIssueFragmentDismissButton;

  @NonNull
  public final Button reportIssueFragmentSendLogsButton;

  @NonNull
  public final TextView reportIssueFragmentTitle;

  @NonNull
  public final TextView titleBaseline;

  @NonNull
  public final Guideline titleGuideline;

  private FragmentReportIssueBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView reportIssueFragmentBody, @NonNull TextView reportIssueFragmentDisclaimer,
      @NonNull Button reportIssueFragmentDismissButton,
      @NonNull Button reportIssueFragmentSendLogsButton, @NonNull TextView reportIssueFragmentTitle,
      @NonNull TextView titleBaseline, @NonNull Guideline titleGuideline) {
    this.rootView = rootView;
    this.reportIssueFragmentBody = reportIssueFragmentBody;
    this.reportIssueFragmentDisclaimer = reportIssueFragmentDisclaimer;
    this.reportIssueFragmentDismissButton = reportIssueFragmentDismissButton;
    this.reportIssueFragmentSendLogsButton = reportIssueFragmentSendLogsButton;
    this.reportIssueFragmentTitle = reportIssueFragmentTitle;
    this.titleBaseline = titleBaseline;
    this.titleGuideline = titleGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout parameters from any container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes layout parameters, and addView below attaches
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_report_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportIssueBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in id.
    int id;
    // id is set before each lookup, and a miss breaks to the throw with that id. For example, if
    // the body and disclaimer are found but report_issue_fragment_dismiss_button is not, the
    // message ends in id/report_issue_fragment_dismiss_button, and the send-logs button, title,
    // baseline and guideline are never checked.
    missingId: {
      id = R.id.report_issue_fragment_body;
      TextView reportIssueFragmentBody = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueFragmentBody == null) {
        break missingId;
      }

      id = R.id.report_issue_fragment_disclaimer;
      TextView reportIssueFragmentDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueFragmentDisclaimer == null) {
        break missingId;
      }

      id = R.id.report_issue_fragment_dismiss_button;
      Button reportIssueFragmentDismissButton = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueFragmentDismissButton == null) {
        break missingId;
      }

      id = R.id.report_issue_fragment_send_logs_button;
      Button reportIssueFragmentSendLogsButton = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueFragmentSendLogsButton == null) {
        break missingId;
      }

      id = R.id.report_issue_fragment_title;
      TextView reportIssueFragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (reportIssueFragmentTitle == null) {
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

      // The cast needs the root to be a ConstraintLayout; another root type fails with
      // ClassCastException only after all seven lookups succeed.
      return new FragmentReportIssueBinding((ConstraintLayout) rootView, reportIssueFragmentBody,
          reportIssueFragmentDisclaimer, reportIssueFragmentDismissButton,
          reportIssueFragmentSendLogsButton, reportIssueFragmentTitle, titleBaseline,
          titleGuideline);
    }
    // getResourceName turns the numeric id into package:id/entry form, giving a readable name in
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Shows a screen with two buttons. Sending logs records an analytics event, captures a Sentry
 * message and shows a confirmation dialog whose button closes the hosting activity. Dismissing
 * closes the activity directly. sendLogs relies on systemDialog having been created by initViews.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.report_issue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.databinding.FragmentReportIssueBinding;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.fragments.BaseFragment;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

public class ReportIssueFragment extends BaseFragment {
  private SystemDialog systemDialog;

  public static ReportIssueFragment newInstance() {
    return new ReportIssueFragment();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle state) {
    final FragmentReportIssueBinding binding = FragmentReportIssueBinding.inflate(layoutInflater, viewGroup, false);

    binding.reportIssueFragmentSendLogsButton.setOnClickListener(__ -> sendLogs());
    binding.reportIssueFragmentDismissButton.setOnClickListener(__ -> dismiss());

    return binding.getRoot();
  }

  @Override
  protected void initViews() {
    systemDialog = new SystemDialog().init(this);
  }

  void sendLogs() {
    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SEND_APP_LOGS_SENT);
    SentryWrapper.getInstance().capture("Zenteria App Logs submission");
    // The dialog's single button ends the flow the same way the dismiss button does.
    systemDialog.show(getString(R.string.app_logs_submitted_label), R.string.got_it, (dialog, which) -> dismiss());
  }

  void dismiss() {
    // Finishes the whole hosting activity, not just this fragment; requireActivity throws if the
    // fragment is no longer attached.
    requireActivity().finish();
  }
}

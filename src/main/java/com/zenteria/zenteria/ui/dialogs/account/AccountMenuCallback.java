/*
 * Host-side operations: supplying the current user, opening the settings, test and issue-report
 * screens, and hearing that the account menu closed.
 */
package com.zenteria.zenteria.ui.dialogs.account;

import com.google.common.base.Optional;
import com.zenteria.zenteria.core.domain.User;

public interface AccountMenuCallback {
  Optional<User> getCurrentUser();
  void requestSettingsScreen(int requestCode);
  void openTestZenteriaScreen();
  void openReportIssueScreen();
  void onAccountMenuDismissed();
}

/*
 * Builds an account menu dialog as soon as it is constructed. Building it binds the views, sends
 * each tap to the callback and saves the scanner-as-home switch to local preferences.
 * show(Optional<User>) fills in the name and level labels from the user when one is present. With
 * no user it hides the name, shows the ESSENTIAL level, and then displays the dialog. Each action
 * asks the callback for a screen and then dismisses, and every dismissal reaches
 * onAccountMenuDismissed through the dismiss listener. As a lifecycle observer it also dismisses a
 * showing dialog in onStop.
 */
package com.zenteria.zenteria.ui.dialogs.account;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.common.base.Optional;
import com.zenteria.zenteria.BuildConfig;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.core.domain.UserLevel;
import com.zenteria.zenteria.databinding.AccountMenuDialogBinding;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.utils.displayed_name.DisplayedName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AccountMenuDialog implements DefaultLifecycleObserver {
  private static final Logger logger = LoggerFactory.getLogger(AccountMenuDialog.class);

  /**
   * View references filled in by bindViews during construction and written again by the show paths
   * each time the menu opens.
   */
  @SuppressWarnings("FieldCanBeLocal")
  TextView accountLevel;
  @SuppressWarnings("FieldCanBeLocal")
  SwitchMaterial scannerAsHomeSwitch;
  @SuppressWarnings("FieldCanBeLocal")
  TextView userName;
  @SuppressWarnings("FieldCanBeLocal")
  TextView version;
  @SuppressWarnings("FieldCanBeLocal")
  Group upgradeGroup;

  private AccountMenuCallback accountMenuCallback;
  private Dialog dialog;
  private String appName;
  private DisplayedName displayedName;
  private LocalPreferences localPreferences;

  public AccountMenuDialog(
    Context context,
    AccountMenuCallback accountMenuCallback
  ) {
    this.accountMenuCallback = accountMenuCallback;
    // All setup happens here, so show, isShowing and onStop can rely on the dialog and views
    // already existing.
    buildDialog(context);
  }

  private void buildDialog(Context context) {
    dialog = new Dialog(context, R.style.zenteriaDialogTheme);

    AccountMenuDialogBinding accountMenuDialogBinding =
      AccountMenuDialogBinding.inflate(LayoutInflater.from(context));

    // Views must be bound before setAppVersionLabel and setUpSwitch below, because both write to
    // them.
    bindViews(accountMenuDialogBinding);

    dialog.setContentView(accountMenuDialogBinding.getRoot());
    // The animation style set on the window applies to every later show and dismiss of this
    // dialog.
    dialog.getWindow()
      .getAttributes().windowAnimations = R.style.trusonaficationDialogAnimations;
    dialog.setCancelable(true);
    // Runs for every close: a button tap, a back-key cancel allowed by setCancelable, or onStop.
    // So the host hears about each close exactly once.
    dialog.setOnDismissListener(
      dialogInterface -> accountMenuCallback.onAccountMenuDismissed()
    );

    appName = context.getString(R.string.app_name);
    displayedName = new DisplayedName();
    // Must exist before setUpSwitch, which reads the stored setting through it.
    localPreferences = new LocalPreferences(context);

    setAppVersionLabel(context);
    // If the stored value is true, setChecked changes the switch state, so the listener attached
    // in bindViews writes the same value back once.
    setUpSwitch();
  }

  private void bindViews(AccountMenuDialogBinding accountMenuBinding) {
    accountLevel = accountMenuBinding.accountLevelView;
    version = accountMenuBinding.securityVersionView;
    userName = accountMenuBinding.homeMenuNameText;

    upgradeGroup = accountMenuBinding.upgradeAccountGroup;
    scannerAsHomeSwitch = accountMenuBinding.scannerAsHomeSwitch;
    // Each toggle is saved at once; there is no separate save step when the dialog closes.
    scannerAsHomeSwitch.setOnCheckedChangeListener((compoundButton, checked) -> onScannerAsHomeSwitchToggled(checked));

    accountMenuBinding.sendAppLogsView.setOnClickListener(v -> onSendAppLogsButtonTapped());
    // The icon and the text of each row send taps to the same handler, so either one can be
    // tapped.
    accountMenuBinding.editAccountIcon.setOnClickListener(v -> onEditButtonTapped());
    accountMenuBinding.editAccountText.setOnClickListener(v -> onEditButtonTapped());
    accountMenuBinding.upgradeAccountIcon.setOnClickListener(v -> onUpgradeButtonTapped());
    accountMenuBinding.upgradeAccountText.setOnClickListener(v -> onUpgradeButtonTapped());
    accountMenuBinding.deleteAccountIcon.setOnClickListener(v -> onDeleteButtonTapped());
    accountMenuBinding.deleteAccountText.setOnClickListener(v -> onDeleteButtonTapped());
    accountMenuBinding.homeMenuCloseButton.setOnClickListener(v -> onCloseButtonTapped());
  }

  private void setUpSwitch() {
    scannerAsHomeSwitch.setChecked(localPreferences.getSettings().shouldLoadScannerAsHome());
  }

  void onScannerAsHomeSwitchToggled(boolean checked) {
    localPreferences.setLoadScannerAsHome(checked);
    logger.debug("Load scanner as home switch updated to {}", checked);
  }

  void onSendAppLogsButtonTapped() {
    // The analytics event is logged before navigating, so it is recorded even if the host's screen
    // change fails.
    AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SEND_APP_LOGS_CLICKED);
    accountMenuCallback.openReportIssueScreen();
    // Dismissing after the callback means onAccountMenuDismissed fires after openReportIssueScreen
    // has been requested.
    dialog.dismiss();
  }

  void onEditButtonTapped() {
    // Passes request code 2 for edit; upgrade passes 1 and delete passes 3, and the callback
    // decides what each code opens.
    accountMenuCallback.requestSettingsScreen(2);
    dialog.dismiss();
  }

  void onUpgradeButtonTapped() {
    accountMenuCallback.requestSettingsScreen(1);
    dialog.dismiss();
  }

  void onDeleteButtonTapped() {
    accountMenuCallback.requestSettingsScreen(3);
    dialog.dismiss();
  }

  void onCloseButtonTapped() {
    dialog.dismiss();
  }

  /**
   * The result is the label text, one space, then the app's version name.
   */
  private void setAppVersionLabel(Context context) {
    version.setText(
      String.format(
        "%s %s",
        context.getString(R.string.header_app_version_label),
        BuildConfig.VERSION_NAME
      )
    );
  }

  /**
   * isPresent guards get, because Guava's Optional.get throws when the value is absent.
   */
  public void show(Optional<User> userOptional) {
    if (userOptional.isPresent())
      show(displayedName.getFrom(userOptional.get()), userOptional.get().getLevel());
    else
      showDefault();
  }

  public boolean isShowing() {
    return (
      dialog != null &&
        dialog.isShowing()
    );
  }

  private void show(String displayedNameText, UserLevel level) {
    logger.trace("Showing home menu dialog for {}", displayedNameText);

    // Only EXECUTIVE hides the upgrade group; other levels leave its visibility as it was.
    if (level == UserLevel.EXECUTIVE)
      upgradeGroup.setVisibility(View.GONE);
    userName.setText(displayedNameText);
    // Made visible again in case an earlier showDefault hid it on this same instance.
    userName.setVisibility(View.VISIBLE);

    // Example: a level whose toString is "essential" gives "<app name> Essential"; an all-caps
    // name is left unchanged.
    accountLevel.setText(String.format("%s %s", appName, capitalizeFirstChar(level.toString())));

    dialog.show();
  }

  private void showDefault() {
    logger.debug("Showing default home menu dialog");
    // Only the name is hidden; the upgrade group keeps whatever visibility an earlier show gave
    // it.
    userName.setVisibility(View.GONE);
    accountLevel.setText(
      String.format(
        "%s %s",
        appName,
        capitalizeFirstChar(UserLevel.ESSENTIAL.toString())
      )
    );
    dialog.show();
  }

  private String capitalizeFirstChar(String name) {
    // Example: "executive" becomes "Executive". An empty string throws
    // StringIndexOutOfBoundsException, because substring(0, 1) needs at least one character.
    return name.substring(0, 1).toUpperCase() + name.substring(1);
  }

  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    // This dismissal also triggers the dismiss listener, so the callback is told the menu closed.
    if (dialog != null && dialog.isShowing())
      dialog.dismiss();
  }
}

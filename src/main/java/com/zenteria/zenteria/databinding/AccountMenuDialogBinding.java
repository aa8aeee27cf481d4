/*
 * Binds the views of the account_menu_dialog layout, whose root is a ConstraintLayout, to typed
 * final fields so callers reach each child without their own lookups. Both inflate overloads end
 * in bind. bind finds each required child by id in a fixed order and either builds the binding
 * from all of them or throws naming the first id it could not find. Instances come only from these
 * static factories, and every field is set once in the constructor.
 */
package com.zenteria.zenteria.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenteria.zenteria.R;

public final class AccountMenuDialogBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountLevelView;

  @NonNull
  public final Guideline buttonGuideline;

  /**
   * The Group fields are ConstraintLayout helpers; changing a Group's visibility applies to every
   * view it references, which lets one call show or hide an icon and its text together.
   */
  @NonNull
  public final Group deleteAccountGroup;

  @NonNull
  public final ImageView deleteAccountIcon;

  @NonNull
  public final TextView deleteAccountText;

  @NonNull
  public final Group editAccountGroup;

  @NonNull
  public final ImageView editAccountIcon;

  @NonNull
  public final TextView editAccountText;

  @NonNull
  public final ImageView homeMenuCloseButton;

  @NonNull
  public final View homeMenuDivider;

  @NonNull
  public final TextView homeMenuNameText;

  @NonNull
  public final ImageView scannerAsHomeIcon;

  @NonNull
  public final SwitchMaterial scannerAsHomeSwitch;

  @NonNull
  public final TextView securityVersionView;

  @NonNull
  public final TextView sendAppLogsView;

  @NonNull
  public final Group upgradeAccountGroup;

  @NonNull
  public final ImageView upgradeAccountIcon;

  @NonNull
  public final TextView upgradeAccountText;

  /**
   * Private so that only bind creates an instance, and only after every view has been found
   * non-null.
   */
  private AccountMenuDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountLevelView, @NonNull Guideline buttonGuideline,
      @NonNull Group deleteAccountGroup, @NonNull ImageView deleteAccountIcon,
      @NonNull TextView deleteAccountText, @NonNull Group editAccountGroup,
      @NonNull ImageView editAccountIcon, @NonNull TextView editAccountText,
      @NonNull ImageView homeMenuCloseButton, @NonNull View homeMenuDivider,
      @NonNull TextView homeMenuNameText, @NonNull ImageView scannerAsHomeIcon,
      @NonNull SwitchMaterial scannerAsHomeSwitch, @NonNull TextView securityVersionView,
      @NonNull TextView sendAppLogsView, @NonNull Group upgradeAccountGroup,
      @NonNull ImageView upgradeAccountIcon, @NonNull TextView upgradeAccountText) {
    this.rootView = rootView;
    this.accountLevelView = accountLevelView;
    this.buttonGuideline = buttonGuideline;
    this.deleteAccountGroup = deleteAccountGroup;
    this.deleteAccountIcon = deleteAccountIcon;
    this.deleteAccountText = deleteAccountText;
    this.editAccountGroup = editAccountGroup;
    this.editAccountIcon = editAccountIcon;
    this.editAccountText = editAccountText;
    this.homeMenuCloseButton = homeMenuCloseButton;
    this.homeMenuDivider = homeMenuDivider;
    this.homeMenuNameText = homeMenuNameText;
    this.scannerAsHomeIcon = scannerAsHomeIcon;
    this.scannerAsHomeSwitch = scannerAsHomeSwitch;
    this.securityVersionView = securityVersionView;
    this.sendAppLogsView = sendAppLogsView;
    this.upgradeAccountGroup = upgradeAccountGroup;
    this.upgradeAccountIcon = upgradeAccountIcon;
    this.upgradeAccountText = upgradeAccountText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountMenuDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountMenuDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a non-null parent only lets the inflater build layout params
    // for the root. When attachToParent is true the root is added by hand afterwards, so parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.account_menu_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing child throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static AccountMenuDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before searching, so when a lookup returns null the break leaves the
    // block with id naming that view. The checks run in this order, so the first missing view in
    // the list is the one reported.
    missingId: {
      id = R.id.account_level_view;
      // findChildViewById looks for the id among rootView's children; null means the inflated
      // layout has no view with that id.
      TextView accountLevelView = ViewBindings.findChildViewById(rootView, id);
      if (accountLevelView == null) {
        break missingId;
      }

      id = R.id.button_guideline;
      Guideline buttonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuideline == null) {
        break missingId;
      }

      id = R.id.delete_account_group;
      Group deleteAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountGroup == null) {
        break missingId;
      }

      id = R.id.delete_account_icon;
      ImageView deleteAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountIcon == null) {
        break missingId;
      }

      id = R.id.delete_account_text;
      TextView deleteAccountText = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountText == null) {
        break missingId;
      }

      id = R.id.edit_account_group;
      Group editAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (editAccountGroup == null) {
        break missingId;
      }

      id = R.id.edit_account_icon;
      ImageView editAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (editAccountIcon == null) {
        break missingId;
      }

      id = R.id.edit_account_text;
      TextView editAccountText = ViewBindings.findChildViewById(rootView, id);
      if (editAccountText == null) {
        break missingId;
      }

      id = R.id.home_menu_close_button;
      ImageView homeMenuCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuCloseButton == null) {
        break missingId;
      }

      id = R.id.home_menu_divider;
      View homeMenuDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuDivider == null) {
        break missingId;
      }

      id = R.id.home_menu_name_text;
      TextView homeMenuNameText = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuNameText == null) {
        break missingId;
      }

      id = R.id.scanner_as_home_icon;
      ImageView scannerAsHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (scannerAsHomeIcon == null) {
        break missingId;
      }

      id = R.id.scanner_as_home_switch;
      SwitchMaterial scannerAsHomeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (scannerAsHomeSwitch == null) {
        break missingId;
      }

      id = R.id.security_version_view;
      TextView securityVersionView = ViewBindings.findChildViewById(rootView, id);
      if (securityVersionView == null) {
        break missingId;
      }

      id = R.id.send_app_logs_view;
      TextView sendAppLogsView = ViewBindings.findChildViewById(rootView, id);
      if (sendAppLogsView == null) {
        break missingId;
      }

      id = R.id.upgrade_account_group;
      Group upgradeAccountGroup = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountGroup == null) {
        break missingId;
      }

      id = R.id.upgrade_account_icon;
      ImageView upgradeAccountIcon = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountIcon == null) {
        break missingId;
      }

      id = R.id.upgrade_account_text;
      TextView upgradeAccountText = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAccountText == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be this layout's ConstraintLayout root; any
      // other view type throws ClassCastException here.
      return new AccountMenuDialogBinding((ConstraintLayout) rootView, accountLevelView,
          buttonGuideline, deleteAccountGroup, deleteAccountIcon, deleteAccountText, editAccountGroup,
          editAccountIcon, editAccountText, homeMenuCloseButton, homeMenuDivider, homeMenuNameText,
          scannerAsHomeIcon, scannerAsHomeSwitch, securityVersionView, sendAppLogsView,
          upgradeAccountGroup, upgradeAccountIcon, upgradeAccountText);
    }
    // Reached only through a break; for example, a missing account_level_view gives a resource
    // name ending in :id/account_level_view, which becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers get either a fully populated
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

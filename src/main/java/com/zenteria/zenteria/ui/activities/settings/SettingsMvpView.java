/*
 * Declares what the settings screen's view must handle. It brings together the base MVP view,
 * executive-upgrade, account-deletion, code entry and code callbacks, user-update retry,
 * lock-screen and biometric events. On top of these it adds one settings-specific call for
 * incoming trusonafications.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.ui.activities.base.MvpView;
import com.zenteria.zenteria.ui.activities.home.fragments.account_deletion.AccountDeletionFragment;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeView;
import com.zenteria.zenteria.ui.activities.home.fragments.ex_upgrade.EssentialToExecutiveCallbacks;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.lock_screen.LockScreenEventsListener;
import com.zenteria.zenteria.utils.biometric.BiometricEventListener;

public interface SettingsMvpView extends MvpView,
		EssentialToExecutiveCallbacks,
		AccountDeletionFragment.AccountDeletionCallback,
		CodeView,
		CodeDelegate.CodeCallback,
        UserUpdateRetryDelegate.UserUpdateCallback,
        LockScreenEventsListener,
        BiometricEventListener {

	/**
	 * SettingsPresenter.onTrusonafication calls this only for trusonafications the classifier does
	 * not mark as session ones.
	 */
	void reportTrusonaficationReceived(Trusonafication trusonafication);
}

/*
 * Presenter for the settings screen. It owns a CodeDelegate bound to the same view and
 * preferences, and it receives SettingsPoller callbacks. It passes each polled trusonafication
 * that is not a session one on to the view. The delegate is built in the constructor and destroyed
 * in onDestroy, after the base presenter's own teardown.
 */
package com.zenteria.zenteria.ui.activities.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.home.fragments.code.CodeDelegate;
import com.zenteria.zenteria.ui.activities.settings.utils.SettingsPoller;
import com.zenteria.zenteria.utils.trusonafication.TrusonaficationClassifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SettingsPresenter extends BasePresenter<SettingsMvpView> implements SettingsPoller.SettingsPollerCallbacks {

	private static final Logger logger = LoggerFactory.getLogger(SettingsPresenter.class);

	private CodeDelegate codeDelegate;
	/**
	 * One classifier per presenter, used only to decide which trusonafications reach the view.
	 */
	private TrusonaficationClassifier trusonaficationClassifier = new TrusonaficationClassifier();

	public SettingsPresenter(SettingsMvpView mvpView, LocalPreferences localPreferences) {
		super(mvpView, localPreferences);

		codeDelegate = new CodeDelegate(mvpView, localPreferences);
	}

	@Override
	public void onDestroy(@NonNull LifecycleOwner owner) {
		super.onDestroy(owner);

		// Runs after super.onDestroy, so the base teardown happens first. Afterwards
		// getCodeDelegate still returns this destroyed delegate rather than null.
		codeDelegate.destroy();
	}

	public CodeDelegate getCodeDelegate() {
		return codeDelegate;
	}

	@Override
	public void onTrusonafication(Trusonafication trusonafication) {
		logger.debug("onTrusonafication(Trusonafication)");
		logger.trace("onTrusonafication(Trusonafication) -> {}", trusonafication);

		// Session trusonafications are dropped, and only the log lines above record them. Every
		// other kind goes to reportTrusonaficationReceived.
		if (!trusonaficationClassifier.isSessionTrusonafication(trusonafication)) {
			getMvpView().reportTrusonaficationReceived(trusonafication);
		}
	}
}

/*
 * Supplies the settings activity's dependencies, each built around the activity instance passed to
 * the constructor. Providers for the presenter, biometric wrapper, device observer and poller also
 * register observers on the activity's lifecycle while building, so these objects follow its start
 * and stop events. With @ActivityScope each provider runs at most once per component, so the
 * poller and the activity share the same presenter.
 */
package com.zenteria.zenteria.ui.activities.settings;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenteria.zenteria.api.trusonafication.SettingsTrusonaficationDelegate;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.activities.home.delagates.DeviceLifecycleObserver;
import com.zenteria.zenteria.ui.activities.settings.utils.SettingsPoller;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.Biometric;

import dagger.Module;
import dagger.Provides;

@Module
class SettingsActivityModule extends BaseActivityModule {

    /**
     * The single activity shared by every provider here and handed to the base module.
     */
    private SettingsActivity activity;

    public SettingsActivityModule(SettingsActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @ActivityScope
    @Provides
    SettingsPresenter providesSettingsPresenter(LocalPreferences localPreferences) {
        SettingsPresenter settingsPresenter = new SettingsPresenter(activity, localPreferences);
        // The presenter observes the activity's lifecycle from the moment it is built.
        activity.getLifecycle().addObserver(settingsPresenter);
        return settingsPresenter;
    }

    @ActivityScope
    @Provides
    protected Context providesContext() {
        // Exposes the base module's context under this activity scope.
        return super.getContext();
    }

    @ActivityScope
    @Provides
    LockScreenCredentials providesLockScreenCredentials() {
        // Builds a Biometric wrapper whose prompt runs callbacks on the main thread and reports to
        // the wrapper's own callback; the wrapper is attached to the prompt after creation and
        // observes the lifecycle, and the keyguard manager is paired with it.
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        BiometricManager manager = BiometricManager.from(activity);

        Biometric biometric = new Biometric(manager, activity);
        BiometricPrompt biometricPrompt = new BiometricPrompt(activity,
                ContextCompat.getMainExecutor(activity),
                biometric.getAuthenticationCallback());

        biometric.setBiometricPrompt(biometricPrompt);
        activity.getLifecycle().addObserver(biometric);

        return new LockScreenCredentials(keyguardManager, biometric);
    }

    @ActivityScope
    @Provides
    DeviceLifecycleObserver providesDeviceLifecycleObserver() {
        // The observer is registered on the lifecycle as soon as it is built.
        DeviceLifecycleObserver deviceLifecycleObserver = new DeviceLifecycleObserver(activity);
        activity.getLifecycle().addObserver(deviceLifecycleObserver);
        return deviceLifecycleObserver;
    }

    @ActivityScope
    @Provides
    LockScreenResultHandler providesLockScreenResultHandler() {
        return new LockScreenResultHandler(activity);
    }

    @ActivityScope
    @Provides
    UserUpdateRetryDelegate providesUserUpdateRetryDelegate() {
        return new UserUpdateRetryDelegate(activity);
    }

    @ActivityScope
    @Provides
    SettingsPoller providesSettingsPoller(SettingsPresenter settingsPresenter) {
        // The poller is built from the presenter's region and the presenter itself.
        SettingsPoller settingsPoller = new SettingsPoller(settingsPresenter.getRegion(),
                settingsPresenter);

        // The poller only follows the activity lifecycle when polling is not skipped
        if (!activity.isSkipPolling()) {
            activity.getLifecycle().addObserver(settingsPoller);
        }

        return settingsPoller;
    }

    @ActivityScope
    @Provides
    SettingsTrusonaficationDelegate providesSettingsTrusonaficationDelegate() {
        return new SettingsTrusonaficationDelegate(activity);
    }
}

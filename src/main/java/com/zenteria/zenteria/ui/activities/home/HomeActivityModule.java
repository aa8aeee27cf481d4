/*
 * Builds the home screen's activity-level objects for Dagger from the HomeActivity passed in at
 * construction. The providers for the presenter, the biometric lock-screen credentials and the
 * user-update retry delegate also add the new object as an observer of the activity's lifecycle,
 * so providing one has that side effect. The settings delegate takes the Zenteria binding as a
 * parameter, so that client is resolved before the delegate is built. Zenteria itself is made from
 * the activity's region.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.app.KeyguardManager;
import android.app.backup.BackupManager;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.ActivityController;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.utils.biometric.Biometric;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeActivityModule extends BaseActivityModule {

    /**
     * Every provider below uses this activity, and the same activity is handed to the base module.
     */
    private HomeActivity activity;

    public HomeActivityModule(HomeActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    ActivityController providesActivityController() {
        return new ActivityController();
    }

    @Provides
    @ActivityScope
    HomePresenter providesHomePresenter(LocalPreferences localPreferences) {
        HomePresenter presenter = new HomePresenter(activity, localPreferences, new BackupManager(activity));

        // Each call adds another observer, so a second call registers a second presenter.
        activity.getLifecycle()
                .addObserver(presenter);

        return presenter;
    }

    @Provides
    @ActivityScope
    protected Context providesContext() {
        return super.getContext();
    }

    @Provides
    @ActivityScope
    LockScreenCredentials providesLockScreenCredentials() {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

        BiometricManager manager = BiometricManager.from(activity);

        Biometric biometric = new Biometric(manager, activity);

        // The prompt is set after construction because its callback comes from the biometric
        // object itself.
        biometric.setBiometricPrompt(new BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                biometric.getAuthenticationCallback()));

        // Lets the biometric object receive the activity's lifecycle events.
        activity.getLifecycle()
                .addObserver(biometric);

        return new LockScreenCredentials(keyguardManager, biometric);
    }

    @Provides
    @ActivityScope
    UserUpdateRetryDelegate providesUserUpdateRetryDelegate() {
        UserUpdateRetryDelegate delegate = new UserUpdateRetryDelegate(activity);

        activity.getLifecycle()
                .addObserver(delegate);

        return delegate;
    }

    @Provides
    @ActivityScope
    Zenteria providesZenteria() {
        // The region is read when this method runs, not when the module is built.
        ZenteriaProvider provider = new ZenteriaProvider(activity.getRegion());

        return provider.zenteria();
    }

    @Provides
    @ActivityScope
    SettingsResultDelegate providesSettingsResultDelegate(Zenteria zenteria) {
        return new SettingsResultDelegate(zenteria, activity);
    }
}

/*
 * Dagger module that builds the splash screen's objects around one SplashActivity. Each provider
 * is @ActivityScope, so a component hands out one instance of each per activity. The presenter,
 * the biometric helper and the user-update delegate are added as lifecycle observers of the
 * activity when they are built. The lock-screen credentials combine the keyguard service with a
 * Biometric whose prompt reports back on the main thread.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenteria.zenteria.api.trusonafication.SplashTrusonaficationDelegate;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.utils.biometric.Biometric;

import dagger.Module;
import dagger.Provides;

@Module
class SplashActivityModule extends BaseActivityModule {
    private final SplashActivity activity;

    public SplashActivityModule(SplashActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Provides
    @ActivityScope
    protected Context providesContext() {
        // The context comes from the base module, which was given the same activity.
        return super.getContext();
    }

    @Provides
    @ActivityScope
    SplashPresenter providesSplashPresenter(LocalPreferences localPreferences) {
        // The presenter gets the keyguard service from the activity together with the local
        // preferences.
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        SplashPresenter splashPresenter = new SplashPresenter(activity, localPreferences, keyguardManager);
        activity.getLifecycle().addObserver(splashPresenter);
        return splashPresenter;
    }

    @Provides
    @ActivityScope
    LockScreenCredentials providesLockScreenCredentials() {
        KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        BiometricManager biometricManager = BiometricManager.from(activity);
        Biometric biometric = new Biometric(biometricManager, activity);

        // The prompt is built from the biometric's callback and then handed back to it, so each
        // refers to the other.
        BiometricPrompt biometricPrompt = new BiometricPrompt(
                activity,
                ContextCompat.getMainExecutor(activity),
                biometric.getAuthenticationCallback()
        );

        biometric.setBiometricPrompt(biometricPrompt);
        activity.getLifecycle().addObserver(biometric);

        return new LockScreenCredentials(keyguardManager, biometric);
    }

    @Provides
    @ActivityScope
    SplashTrusonaficationDelegate providesSplashTrusonaficationDelegate() {
        return new SplashTrusonaficationDelegate(activity);
    }

    @Provides
    @ActivityScope
    UserUpdateRetryDelegate providesUserUpdateRetryDelegate() {
        UserUpdateRetryDelegate delegate = new UserUpdateRetryDelegate(activity);
        activity.getLifecycle().addObserver(delegate);
        return delegate;
    }
}

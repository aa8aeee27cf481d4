/*
 * Adds the offline screen's own objects to BaseActivityModule's bindings, all built around the
 * single OfflineActivity passed in. The presenter and the biometric helper register themselves on
 * that activity's lifecycle when they are provided.
 */
package com.zenteria.zenteria.ui.activities.offline;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;
import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;
import com.zenteria.zenteria.utils.biometric.Biometric;

import dagger.Module;
import dagger.Provides;

@Module
class OfflineActivityModule extends BaseActivityModule {

  /**
   * The activity that every object provided here is bound to. It also supplies the lifecycle that
   * the presenter and the biometric helper observe.
   */
  private OfflineActivity activity;

  public OfflineActivityModule(OfflineActivity offlineActivity) {
    super(offlineActivity);
    this.activity = offlineActivity;
  }

  @Provides
  @ActivityScope
  OfflinePresenter providesOfflinePresenter(LocalPreferences localPreferences) {
    OfflinePresenter offlinePresenter = new OfflinePresenter(activity, localPreferences);
    activity.getLifecycle().addObserver(offlinePresenter);
    return offlinePresenter;
  }

  @Provides
  @ActivityScope
  protected Context providesContext() {
    return super.getContext();
  }

  @Provides
  @ActivityScope
  LockScreenCredentials providesLockScreenCredentials() {
    final KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
    final BiometricManager biometricManager = BiometricManager.from(activity);
    final Biometric biometric = new Biometric(biometricManager, activity);

    final BiometricPrompt biometricPrompt = new BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), biometric.getAuthenticationCallback());
    biometric.setBiometricPrompt(biometricPrompt);
    activity.getLifecycle().addObserver(biometric);
    return new LockScreenCredentials(keyguardManager, biometric);
  }

  @Provides
  @ActivityScope
  LockScreenResultHandler providesLockScreenResultHandler() {
    // The handler receives the activity, the same object that implements the lock screen
    // callbacks.
    return new LockScreenResultHandler(activity);
  }
}

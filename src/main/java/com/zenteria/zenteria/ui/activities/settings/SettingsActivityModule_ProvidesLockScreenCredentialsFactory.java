/*
 * Supplies LockScreenCredentials: each get() runs the module's provider again, which builds a new
 * biometric prompt and registers another lifecycle observer, and a null result throws a
 * NullPointerException with the given message.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesLockScreenCredentialsFactory implements Factory<LockScreenCredentials> {
  private final SettingsActivityModule module;

  public SettingsActivityModule_ProvidesLockScreenCredentialsFactory(SettingsActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenCredentials get() {
    return providesLockScreenCredentials(module);
  }

  public static SettingsActivityModule_ProvidesLockScreenCredentialsFactory create(
      SettingsActivityModule module) {
    return new SettingsActivityModule_ProvidesLockScreenCredentialsFactory(module);
  }

  public static LockScreenCredentials providesLockScreenCredentials(SettingsActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesLockScreenCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Factory for LockScreenCredentials that calls the module's providesLockScreenCredentials. The
 * factory keeps no instance of its own, so each get builds new credentials with a new biometric
 * prompt. A null result is rejected by Preconditions.checkNotNull.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashActivityModule_ProvidesLockScreenCredentialsFactory implements Factory<LockScreenCredentials> {
  private final SplashActivityModule module;

  public SplashActivityModule_ProvidesLockScreenCredentialsFactory(SplashActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenCredentials get() {
    return providesLockScreenCredentials(module);
  }

  public static SplashActivityModule_ProvidesLockScreenCredentialsFactory create(
      SplashActivityModule module) {
    return new SplashActivityModule_ProvidesLockScreenCredentialsFactory(module);
  }

  public static LockScreenCredentials providesLockScreenCredentials(SplashActivityModule instance) {
    // The message is used when the module returns null, which is not allowed because the method is
    // not @Nullable.
    return Preconditions.checkNotNull(instance.providesLockScreenCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

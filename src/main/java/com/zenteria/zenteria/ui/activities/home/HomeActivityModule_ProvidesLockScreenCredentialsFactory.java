/*
 * Adapts HomeActivityModule.providesLockScreenCredentials to Dagger's Factory with a null check.
 * Each get() repeats the module's work: a KeyguardManager lookup, a new Biometric with its prompt,
 * and another lifecycle observer.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_ProvidesLockScreenCredentialsFactory implements Factory<LockScreenCredentials> {
  private final HomeActivityModule module;

  public HomeActivityModule_ProvidesLockScreenCredentialsFactory(HomeActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenCredentials get() {
    // No arguments are needed, because everything comes from the activity the module holds.
    return providesLockScreenCredentials(module);
  }

  public static HomeActivityModule_ProvidesLockScreenCredentialsFactory create(HomeActivityModule module) {
    return new HomeActivityModule_ProvidesLockScreenCredentialsFactory(module);
  }

  public static LockScreenCredentials providesLockScreenCredentials(HomeActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesLockScreenCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

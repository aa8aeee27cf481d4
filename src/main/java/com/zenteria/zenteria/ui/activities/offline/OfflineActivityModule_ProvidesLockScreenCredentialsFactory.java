/*
 * Supplies the activity module's LockScreenCredentials through providesLockScreenCredentials. Each
 * get() builds a new BiometricPrompt and registers another lifecycle observer, so the component's
 * DoubleCheck wrapper is what limits this to once per activity.
 */
package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.ui.lock_screen.LockScreenCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflineActivityModule_ProvidesLockScreenCredentialsFactory implements Factory<LockScreenCredentials> {
  private final OfflineActivityModule module;

  public OfflineActivityModule_ProvidesLockScreenCredentialsFactory(OfflineActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenCredentials get() {
    // Each call runs the module method again, with all its side effects.
    return providesLockScreenCredentials(module);
  }

  public static OfflineActivityModule_ProvidesLockScreenCredentialsFactory create(
      OfflineActivityModule module) {
    return new OfflineActivityModule_ProvidesLockScreenCredentialsFactory(module);
  }

  public static LockScreenCredentials providesLockScreenCredentials(OfflineActivityModule instance) {
    // A null return from the module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.providesLockScreenCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the activity module's LockScreenResultHandler, which is tied to the module's
 * OfflineActivity. The factory holds the module and delegates to the static method on each get(),
 * so any caching comes from the DoubleCheck wrapper the component puts around it.
 */
package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflineActivityModule_ProvidesLockScreenResultHandlerFactory implements Factory<LockScreenResultHandler> {
  private final OfflineActivityModule module;

  public OfflineActivityModule_ProvidesLockScreenResultHandlerFactory(OfflineActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenResultHandler get() {
    // Builds a new handler on every call.
    return providesLockScreenResultHandler(module);
  }

  public static OfflineActivityModule_ProvidesLockScreenResultHandlerFactory create(
      OfflineActivityModule module) {
    return new OfflineActivityModule_ProvidesLockScreenResultHandlerFactory(module);
  }

  public static LockScreenResultHandler providesLockScreenResultHandler(OfflineActivityModule instance) {
    // Rejects a null return from the module with a NullPointerException instead of passing it on.
    return Preconditions.checkNotNull(instance.providesLockScreenResultHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies a LockScreenResultHandler by calling the module's provider on every get(); nothing is
 * cached here, so each call wraps the activity in a new handler, and a null result throws a
 * NullPointerException with the given message.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.ui.lock_screen.LockScreenResultHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesLockScreenResultHandlerFactory implements Factory<LockScreenResultHandler> {
  private final SettingsActivityModule module;

  public SettingsActivityModule_ProvidesLockScreenResultHandlerFactory(SettingsActivityModule module) {
    this.module = module;
  }

  @Override
  public LockScreenResultHandler get() {
    return providesLockScreenResultHandler(module);
  }

  public static SettingsActivityModule_ProvidesLockScreenResultHandlerFactory create(
      SettingsActivityModule module) {
    return new SettingsActivityModule_ProvidesLockScreenResultHandlerFactory(module);
  }

  public static LockScreenResultHandler providesLockScreenResultHandler(
      SettingsActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesLockScreenResultHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the module's context to Dagger: get() calls the module's providesContext each time and
 * throws a NullPointerException with the stated message if it returns null.
 */
package com.zenteria.zenteria.ui.activities.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final SettingsActivityModule module;

  public SettingsActivityModule_ProvidesContextFactory(SettingsActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static SettingsActivityModule_ProvidesContextFactory create(SettingsActivityModule module) {
    return new SettingsActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(SettingsActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

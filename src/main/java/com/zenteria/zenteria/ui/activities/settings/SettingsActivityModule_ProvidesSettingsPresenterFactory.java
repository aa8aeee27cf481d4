/*
 * Supplies a SettingsPresenter: get() fetches LocalPreferences from its provider and calls the
 * module's providesSettingsPresenter, which builds a presenter and registers it on the activity's
 * lifecycle. Nothing is cached here, so each call yields a new observing presenter, and a null
 * result throws a NullPointerException with the given message.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsActivityModule_ProvidesSettingsPresenterFactory implements Factory<SettingsPresenter> {
  private final SettingsActivityModule module;

  private final Provider<LocalPreferences> localPreferencesProvider;

  public SettingsActivityModule_ProvidesSettingsPresenterFactory(SettingsActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    this.module = module;
    this.localPreferencesProvider = localPreferencesProvider;
  }

  @Override
  public SettingsPresenter get() {
    return providesSettingsPresenter(module, localPreferencesProvider.get());
  }

  public static SettingsActivityModule_ProvidesSettingsPresenterFactory create(
      SettingsActivityModule module, Provider<LocalPreferences> localPreferencesProvider) {
    return new SettingsActivityModule_ProvidesSettingsPresenterFactory(module, localPreferencesProvider);
  }

  public static SettingsPresenter providesSettingsPresenter(SettingsActivityModule instance,
      LocalPreferences localPreferences) {
    return Preconditions.checkNotNull(instance.providesSettingsPresenter(localPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

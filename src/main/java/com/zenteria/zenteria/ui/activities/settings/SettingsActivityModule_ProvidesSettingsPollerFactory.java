/*
 * Supplies a SettingsPoller: get() first asks the presenter provider for a presenter, then passes
 * it to the module's providesSettingsPoller, and rejects a null result with a
 * NullPointerException. Nothing is cached here, so each call builds a poller and may add another
 * lifecycle observer.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.ui.activities.settings.utils.SettingsPoller;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsActivityModule_ProvidesSettingsPollerFactory implements Factory<SettingsPoller> {
  private final SettingsActivityModule module;

  private final Provider<SettingsPresenter> settingsPresenterProvider;

  public SettingsActivityModule_ProvidesSettingsPollerFactory(SettingsActivityModule module,
      Provider<SettingsPresenter> settingsPresenterProvider) {
    this.module = module;
    this.settingsPresenterProvider = settingsPresenterProvider;
  }

  @Override
  public SettingsPoller get() {
    return providesSettingsPoller(module, settingsPresenterProvider.get());
  }

  public static SettingsActivityModule_ProvidesSettingsPollerFactory create(
      SettingsActivityModule module, Provider<SettingsPresenter> settingsPresenterProvider) {
    return new SettingsActivityModule_ProvidesSettingsPollerFactory(module, settingsPresenterProvider);
  }

  public static SettingsPoller providesSettingsPoller(SettingsActivityModule instance,
      Object settingsPresenter) {
    return Preconditions.checkNotNull(instance.providesSettingsPoller((SettingsPresenter) settingsPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}

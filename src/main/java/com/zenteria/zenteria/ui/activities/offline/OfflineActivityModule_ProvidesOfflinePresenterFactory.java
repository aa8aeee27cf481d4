/*
 * Supplies the OfflinePresenter by asking the LocalPreferences provider for its instance and
 * passing it to the activity module. In the component that provider is memoized, so the presenter
 * receives the same LocalPreferences as SecureParams. Each get() here builds a presenter and
 * registers it on the activity's lifecycle, so the component's DoubleCheck wrapper is what keeps
 * this to one presenter per activity.
 */
package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OfflineActivityModule_ProvidesOfflinePresenterFactory implements Factory<OfflinePresenter> {
  private final OfflineActivityModule module;

  /**
   * Kept as a provider, so the preferences are resolved only when a presenter is requested.
   */
  private final Provider<LocalPreferences> localPreferencesProvider;

  public OfflineActivityModule_ProvidesOfflinePresenterFactory(OfflineActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    this.module = module;
    this.localPreferencesProvider = localPreferencesProvider;
  }

  @Override
  public OfflinePresenter get() {
    // Resolves LocalPreferences first, then builds the presenter. Each call repeats the lifecycle
    // registration.
    return providesOfflinePresenter(module, localPreferencesProvider.get());
  }

  public static OfflineActivityModule_ProvidesOfflinePresenterFactory create(OfflineActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    return new OfflineActivityModule_ProvidesOfflinePresenterFactory(module, localPreferencesProvider);
  }

  public static OfflinePresenter providesOfflinePresenter(OfflineActivityModule instance,
      LocalPreferences localPreferences) {
    // A null presenter from the module throws NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesOfflinePresenter(localPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

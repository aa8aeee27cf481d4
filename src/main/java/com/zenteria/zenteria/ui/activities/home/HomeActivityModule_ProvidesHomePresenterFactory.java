/*
 * Adapts HomeActivityModule.providesHomePresenter to Dagger's Factory and takes LocalPreferences
 * from a separate provider. No presenter is cached here, so every get() runs the module again.
 * That builds a new presenter and adds it as a lifecycle observer.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeActivityModule_ProvidesHomePresenterFactory implements Factory<HomePresenter> {
  private final HomeActivityModule module;

  private final Provider<LocalPreferences> localPreferencesProvider;

  public HomeActivityModule_ProvidesHomePresenterFactory(HomeActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    this.module = module;
    this.localPreferencesProvider = localPreferencesProvider;
  }

  @Override
  public HomePresenter get() {
    // LocalPreferences is resolved first, so if its provider throws, the module is never called
    // and no observer is added.
    return providesHomePresenter(module, localPreferencesProvider.get());
  }

  public static HomeActivityModule_ProvidesHomePresenterFactory create(HomeActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    return new HomeActivityModule_ProvidesHomePresenterFactory(module, localPreferencesProvider);
  }

  public static HomePresenter providesHomePresenter(HomeActivityModule instance,
      LocalPreferences localPreferences) {
    return Preconditions.checkNotNull(instance.providesHomePresenter(localPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

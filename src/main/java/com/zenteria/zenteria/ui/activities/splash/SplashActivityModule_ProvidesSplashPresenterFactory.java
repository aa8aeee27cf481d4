/*
 * Factory for SplashPresenter that pairs a SplashActivityModule with a provider of
 * LocalPreferences. Each get takes preferences from that provider and passes them to the module's
 * providesSplashPresenter. The static form lets a caller pass preferences it already holds, and
 * both forms reject a null presenter.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SplashActivityModule_ProvidesSplashPresenterFactory implements Factory<SplashPresenter> {
  private final SplashActivityModule module;

  private final Provider<LocalPreferences> localPreferencesProvider;

  public SplashActivityModule_ProvidesSplashPresenterFactory(SplashActivityModule module,
      Provider<LocalPreferences> localPreferencesProvider) {
    this.module = module;
    this.localPreferencesProvider = localPreferencesProvider;
  }

  @Override
  public SplashPresenter get() {
    // Preferences are fetched on every call, and each call builds a new presenter that is then
    // added as an observer of the activity's lifecycle.
    return providesSplashPresenter(module, localPreferencesProvider.get());
  }

  public static SplashActivityModule_ProvidesSplashPresenterFactory create(
      SplashActivityModule module, Provider<LocalPreferences> localPreferencesProvider) {
    return new SplashActivityModule_ProvidesSplashPresenterFactory(module, localPreferencesProvider);
  }

  public static SplashPresenter providesSplashPresenter(SplashActivityModule instance,
      LocalPreferences localPreferences) {
    return Preconditions.checkNotNull(instance.providesSplashPresenter(localPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

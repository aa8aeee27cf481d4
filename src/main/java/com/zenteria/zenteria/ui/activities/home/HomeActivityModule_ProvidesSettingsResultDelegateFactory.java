package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.ui.activities.home.delagates.SettingsResultDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeActivityModule_ProvidesSettingsResultDelegateFactory implements Factory<SettingsResultDelegate> {
  private final HomeActivityModule module;

  /**
   * Zenteria comes from its own provider, not from the module. Which instance the delegate gets
   * depends on how that provider is wired.
   */
  private final Provider<Zenteria> zenteriaProvider;

  public HomeActivityModule_ProvidesSettingsResultDelegateFactory(HomeActivityModule module,
      Provider<Zenteria> zenteriaProvider) {
    this.module = module;
    this.zenteriaProvider = zenteriaProvider;
  }

  @Override
  public SettingsResultDelegate get() {
    // Zenteria is resolved before the module is called. If that provider throws, no delegate is
    // built.
    return providesSettingsResultDelegate(module, zenteriaProvider.get());
  }

  public static HomeActivityModule_ProvidesSettingsResultDelegateFactory create(
      HomeActivityModule module, Provider<Zenteria> zenteriaProvider) {
    return new HomeActivityModule_ProvidesSettingsResultDelegateFactory(module, zenteriaProvider);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static SettingsResultDelegate providesSettingsResultDelegate(HomeActivityModule instance,
      Zenteria zenteria) {
    return Preconditions.checkNotNull(instance.providesSettingsResultDelegate(zenteria), "Cannot return null from a non-@Nullable @Provides method");
  }
}

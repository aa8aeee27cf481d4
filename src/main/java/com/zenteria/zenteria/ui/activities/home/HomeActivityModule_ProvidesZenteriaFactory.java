package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.android.sdk.Zenteria;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_ProvidesZenteriaFactory implements Factory<Zenteria> {
  private final HomeActivityModule module;

  public HomeActivityModule_ProvidesZenteriaFactory(HomeActivityModule module) {
    this.module = module;
  }

  @Override
  public Zenteria get() {
    // Each call creates a ZenteriaProvider from the region at that moment, so a region change
    // affects only later calls.
    return providesZenteria(module);
  }

  public static HomeActivityModule_ProvidesZenteriaFactory create(HomeActivityModule module) {
    return new HomeActivityModule_ProvidesZenteriaFactory(module);
  }

  /**
   * If the module returns null, this throws NullPointerException.
   */
  public static Zenteria providesZenteria(HomeActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesZenteria(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

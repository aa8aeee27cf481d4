/*
 * Dagger factory that yields a DelegateProvider by calling the module's provideDelegateProvider on
 * each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.api.DelegateProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvideDelegateProviderFactory implements Factory<DelegateProvider> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvideDelegateProviderFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public DelegateProvider get() {
    return provideDelegateProvider(module);
  }

  public static BaseActivityModule_ProvideDelegateProviderFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvideDelegateProviderFactory(module);
  }

  public static DelegateProvider provideDelegateProvider(BaseActivityModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.provideDelegateProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

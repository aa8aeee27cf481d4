/*
 * Dagger factory that returns the module's stored BaseActivity through providesBaseActivity on
 * each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesBaseActivityFactory implements Factory<BaseActivity> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesBaseActivityFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    return providesBaseActivity(module);
  }

  public static BaseActivityModule_ProvidesBaseActivityFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvidesBaseActivityFactory(module);
  }

  public static BaseActivity providesBaseActivity(BaseActivityModule instance) {
    // A null activity in the module makes checkNotNull throw NullPointerException.
    return Preconditions.checkNotNull(instance.providesBaseActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that yields an AppNavigation by calling the module's providesAppNavigation on
 * each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.ui.navigation.AppNavigation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesAppNavigationFactory implements Factory<AppNavigation> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesAppNavigationFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public AppNavigation get() {
    return providesAppNavigation(module);
  }

  public static BaseActivityModule_ProvidesAppNavigationFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvidesAppNavigationFactory(module);
  }

  public static AppNavigation providesAppNavigation(BaseActivityModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.providesAppNavigation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

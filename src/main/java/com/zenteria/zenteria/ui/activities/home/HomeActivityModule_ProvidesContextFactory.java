/*
 * Adapts HomeActivityModule.providesContext to Dagger's Factory and null-checks what the module
 * returns. Every get() calls the module again and yields whatever the base module's getContext()
 * gives.
 */
package com.zenteria.zenteria.ui.activities.home;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final HomeActivityModule module;

  public HomeActivityModule_ProvidesContextFactory(HomeActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null Context from the module ends here with a NullPointerException.
    return providesContext(module);
  }

  public static HomeActivityModule_ProvidesContextFactory create(HomeActivityModule module) {
    return new HomeActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(HomeActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

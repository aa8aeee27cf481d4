/*
 * Bridges ZenteriaAppModule.providesContext to Dagger's Provider interface. get() calls the static
 * providesContext, which calls the module on every request; DoubleCheck caches the result. A
 * module built with a null Context makes get() throw NullPointerException with the message shown.
 */
package com.zenteria.zenteria;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ZenteriaAppModule_ProvidesContextFactory implements Factory<Context> {
  private final ZenteriaAppModule module;

  public ZenteriaAppModule_ProvidesContextFactory(ZenteriaAppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static ZenteriaAppModule_ProvidesContextFactory create(ZenteriaAppModule module) {
    return new ZenteriaAppModule_ProvidesContextFactory(module);
  }

  /**
   * Static so the call can be made without a factory object; the null check runs on each call, not
   * once at construction.
   */
  public static Context providesContext(ZenteriaAppModule module) {
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

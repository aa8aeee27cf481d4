/*
 * Factory that returns the module's activity as a Context. get and the static providesContext both
 * call the module's providesContext, and they throw NullPointerException if it returns null;
 * create only wraps the module.
 */
package com.zenteria.zenteria.ui.activities.routing;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutingActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final RoutingActivityModule module;

  public RoutingActivityModule_ProvidesContextFactory(RoutingActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static RoutingActivityModule_ProvidesContextFactory create(
      RoutingActivityModule module) {
    return new RoutingActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(RoutingActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Factory for the RoutingDelegate. Each get calls the module's providesRoutingDelegate, which
 * builds a new delegate around the activity, and checks the result for null. DoubleCheck in the
 * component makes this happen once per component, so the activity keeps the delegate it was
 * injected with.
 */
package com.zenteria.zenteria.ui.activities.routing;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutingActivityModule_ProvidesRoutingDelegateFactory implements Factory<RoutingDelegate> {
  private final RoutingActivityModule module;

  public RoutingActivityModule_ProvidesRoutingDelegateFactory(RoutingActivityModule module) {
    this.module = module;
  }

  @Override
  public RoutingDelegate get() {
    return providesRoutingDelegate(module);
  }

  public static RoutingActivityModule_ProvidesRoutingDelegateFactory create(
      RoutingActivityModule module) {
    return new RoutingActivityModule_ProvidesRoutingDelegateFactory(module);
  }

  public static RoutingDelegate providesRoutingDelegate(RoutingActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesRoutingDelegate(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

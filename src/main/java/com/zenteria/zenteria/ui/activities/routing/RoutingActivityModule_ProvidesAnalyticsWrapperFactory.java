/*
 * Factory that obtains the AnalyticsWrapper from RoutingActivityModule. get delegates to the
 * static providesAnalyticsWrapper, which calls the module method and throws NullPointerException
 * with a fixed message if it returns null. The component wraps the result of create in
 * DoubleCheck, so this runs once per component.
 */
package com.zenteria.zenteria.ui.activities.routing;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RoutingActivityModule_ProvidesAnalyticsWrapperFactory implements Factory<AnalyticsWrapper> {
  private final RoutingActivityModule module;

  public RoutingActivityModule_ProvidesAnalyticsWrapperFactory(
      RoutingActivityModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsWrapper get() {
    return providesAnalyticsWrapper(module);
  }

  public static RoutingActivityModule_ProvidesAnalyticsWrapperFactory create(
      RoutingActivityModule module) {
    return new RoutingActivityModule_ProvidesAnalyticsWrapperFactory(module);
  }

  public static AnalyticsWrapper providesAnalyticsWrapper(RoutingActivityModule instance) {
    return Preconditions.checkNotNull(
        instance.providesAnalyticsWrapper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that yields a SubscriberDelegate by calling the module's providesEventsDelegate
 * on each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.core.SubscriberDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesEventsDelegateFactory implements Factory<SubscriberDelegate> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesEventsDelegateFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public SubscriberDelegate get() {
    return providesEventsDelegate(module);
  }

  public static BaseActivityModule_ProvidesEventsDelegateFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvidesEventsDelegateFactory(module);
  }

  public static SubscriberDelegate providesEventsDelegate(BaseActivityModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.providesEventsDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

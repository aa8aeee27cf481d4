/*
 * Dagger factory that reads the Context from PushNotificationModule on each get(), with no caching
 * of its own.
 */
package com.zenteria.zenteria.notifications;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushNotificationModule_ProvidesContextFactory implements Factory<Context> {
  private final PushNotificationModule module;

  public PushNotificationModule_ProvidesContextFactory(PushNotificationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static PushNotificationModule_ProvidesContextFactory create(PushNotificationModule module) {
    return new PushNotificationModule_ProvidesContextFactory(module);
  }

  /**
   * A null Context stored in the module fails here with NullPointerException and the given
   * message, on the first request for it.
   */
  public static Context providesContext(PushNotificationModule instance) {
    return Preconditions.checkNotNull(
        instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

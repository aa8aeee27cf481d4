/*
 * Dagger factory that asks PushNotificationModule for a PushNotificationDelegate on each get().
 * The component's DoubleCheck wrapper is what limits it to one instance.
 */
package com.zenteria.zenteria.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PushNotificationModule_ProvidesPushNotificationDelegateFactory
    implements Factory<PushNotificationDelegate> {
  private final PushNotificationModule module;

  public PushNotificationModule_ProvidesPushNotificationDelegateFactory(
      PushNotificationModule module) {
    this.module = module;
  }

  @Override
  public PushNotificationDelegate get() {
    return providesPushNotificationDelegate(module);
  }

  public static PushNotificationModule_ProvidesPushNotificationDelegateFactory create(
      PushNotificationModule module) {
    return new PushNotificationModule_ProvidesPushNotificationDelegateFactory(module);
  }

  public static PushNotificationDelegate providesPushNotificationDelegate(
      PushNotificationModule instance) {
    // The module builds the delegate with new, so this check cannot fire today. It still enforces
    // the non-nullable binding by throwing NullPointerException.
    return Preconditions.checkNotNull(
        instance.providesPushNotificationDelegate(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts HomeActivityModule.providesUserUpdateRetryDelegate to Dagger's Factory and rejects null.
 * Nothing is cached, so every get() builds another delegate for the module's activity and
 * registers it as a lifecycle observer.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_ProvidesUserUpdateRetryDelegateFactory implements Factory<UserUpdateRetryDelegate> {
  private final HomeActivityModule module;

  public HomeActivityModule_ProvidesUserUpdateRetryDelegateFactory(HomeActivityModule module) {
    this.module = module;
  }

  @Override
  public UserUpdateRetryDelegate get() {
    // Calls the static method, so callers that hold a module instance can use it without the
    // Factory.
    return providesUserUpdateRetryDelegate(module);
  }

  public static HomeActivityModule_ProvidesUserUpdateRetryDelegateFactory create(
      HomeActivityModule module) {
    return new HomeActivityModule_ProvidesUserUpdateRetryDelegateFactory(module);
  }

  public static UserUpdateRetryDelegate providesUserUpdateRetryDelegate(HomeActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesUserUpdateRetryDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Factory for UserUpdateRetryDelegate that calls the module's provider method. Each call builds a
 * new delegate and adds it as an observer of the activity's lifecycle. A null result is rejected
 * by Preconditions.checkNotNull with the given message.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashActivityModule_ProvidesUserUpdateRetryDelegateFactory implements Factory<UserUpdateRetryDelegate> {
  private final SplashActivityModule module;

  public SplashActivityModule_ProvidesUserUpdateRetryDelegateFactory(SplashActivityModule module) {
    this.module = module;
  }

  @Override
  public UserUpdateRetryDelegate get() {
    return providesUserUpdateRetryDelegate(module);
  }

  public static SplashActivityModule_ProvidesUserUpdateRetryDelegateFactory create(
      SplashActivityModule module) {
    return new SplashActivityModule_ProvidesUserUpdateRetryDelegateFactory(module);
  }

  public static UserUpdateRetryDelegate providesUserUpdateRetryDelegate(SplashActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesUserUpdateRetryDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Factory for SplashTrusonaficationDelegate that calls the module's provider method, which wraps
 * the module's activity in a new delegate. The static method can be used without a factory
 * instance, and a null result fails with the given message.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.zenteria.api.trusonafication.SplashTrusonaficationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashActivityModule_ProvidesSplashTrusonaficationDelegateFactory implements Factory<SplashTrusonaficationDelegate> {
  private final SplashActivityModule module;

  public SplashActivityModule_ProvidesSplashTrusonaficationDelegateFactory(
      SplashActivityModule module) {
    this.module = module;
  }

  @Override
  public SplashTrusonaficationDelegate get() {
    return providesSplashTrusonaficationDelegate(module);
  }

  public static SplashActivityModule_ProvidesSplashTrusonaficationDelegateFactory create(
      SplashActivityModule module) {
    return new SplashActivityModule_ProvidesSplashTrusonaficationDelegateFactory(module);
  }

  public static SplashTrusonaficationDelegate providesSplashTrusonaficationDelegate(
      SplashActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesSplashTrusonaficationDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

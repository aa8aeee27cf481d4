/*
 * Dagger factory for the LoginTrusonaficationDelegate. It resolves the presenter from its provider
 * and passes it to RegistrationActivityModule.providesLoginTrusonaficationDelegate. The static
 * create and the static provides method give the same construction and call without going through
 * get.
 */
package com.zenteria.zenteria.ui.activities.registration;

import com.zenteria.zenteria.api.trusonafication.LoginTrusonaficationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RegistrationActivityModule_ProvidesLoginTrusonaficationDelegateFactory
    implements Factory<LoginTrusonaficationDelegate> {
  private final RegistrationActivityModule module;

  /**
   * Kept as a provider rather than a presenter, so the presenter is looked up only when get is
   * called.
   */
  private final Provider<RegistrationPresenter> presenterProvider;

  public RegistrationActivityModule_ProvidesLoginTrusonaficationDelegateFactory(
      RegistrationActivityModule module, Provider<RegistrationPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginTrusonaficationDelegate get() {
    // Each get call fetches the presenter at that moment and builds a delegate from it.
    return providesLoginTrusonaficationDelegate(module, presenterProvider.get());
  }

  public static RegistrationActivityModule_ProvidesLoginTrusonaficationDelegateFactory create(
      RegistrationActivityModule module, Provider<RegistrationPresenter> presenterProvider) {
    return new RegistrationActivityModule_ProvidesLoginTrusonaficationDelegateFactory(
        module, presenterProvider);
  }

  public static LoginTrusonaficationDelegate providesLoginTrusonaficationDelegate(
      RegistrationActivityModule instance, RegistrationPresenter registrationPresenter) {
    // A null delegate from the module throws a NullPointerException with this message instead of
    // being returned.
    return Preconditions.checkNotNull(
        instance.providesLoginTrusonaficationDelegate(registrationPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

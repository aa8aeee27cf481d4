/*
 * Dagger factory that yields the Context from RegistrationActivityModule.providesContext. get
 * forwards to a static method, so the same call can be made without a factory instance.
 */
package com.zenteria.zenteria.ui.activities.registration;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationActivityModule_ProvidesContextFactory
    implements Factory<Context> {
  private final RegistrationActivityModule module;

  public RegistrationActivityModule_ProvidesContextFactory(RegistrationActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static RegistrationActivityModule_ProvidesContextFactory create(
      RegistrationActivityModule module) {
    return new RegistrationActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(RegistrationActivityModule instance) {
    // A null result throws a NullPointerException carrying this message instead of being returned.
    return Preconditions.checkNotNull(
        instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

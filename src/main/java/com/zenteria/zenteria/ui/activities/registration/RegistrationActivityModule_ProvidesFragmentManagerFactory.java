/*
 * Dagger factory that yields the support FragmentManager from
 * RegistrationActivityModule.providesFragmentManager. get forwards to a static method, so the same
 * call can be made without a factory instance.
 */
package com.zenteria.zenteria.ui.activities.registration;

import androidx.fragment.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationActivityModule_ProvidesFragmentManagerFactory
    implements Factory<FragmentManager> {
  private final RegistrationActivityModule module;

  public RegistrationActivityModule_ProvidesFragmentManagerFactory(
      RegistrationActivityModule module) {
    this.module = module;
  }

  @Override
  public FragmentManager get() {
    return providesFragmentManager(module);
  }

  public static RegistrationActivityModule_ProvidesFragmentManagerFactory create(
      RegistrationActivityModule module) {
    return new RegistrationActivityModule_ProvidesFragmentManagerFactory(module);
  }

  public static FragmentManager providesFragmentManager(RegistrationActivityModule instance) {
    // A null fragment manager throws a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(
        instance.providesFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

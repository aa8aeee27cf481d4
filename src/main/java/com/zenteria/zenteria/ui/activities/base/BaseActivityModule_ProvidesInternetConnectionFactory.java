/*
 * Dagger factory that yields an InternetConnection by calling the module's
 * providesInternetConnection on each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesInternetConnectionFactory implements Factory<InternetConnection> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesInternetConnectionFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public InternetConnection get() {
    return providesInternetConnection(module);
  }

  public static BaseActivityModule_ProvidesInternetConnectionFactory create(
      BaseActivityModule module) {
    return new BaseActivityModule_ProvidesInternetConnectionFactory(module);
  }

  public static InternetConnection providesInternetConnection(BaseActivityModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.providesInternetConnection(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

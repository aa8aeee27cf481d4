/*
 * Factory that supplies the Context from a SplashActivityModule. Both get and the static
 * providesContext call the module's providesContext and fail with the given message if it returns
 * null, because that method is not marked @Nullable.
 */
package com.zenteria.zenteria.ui.activities.splash;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SplashActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final SplashActivityModule module;

  public SplashActivityModule_ProvidesContextFactory(SplashActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return providesContext(module);
  }

  public static SplashActivityModule_ProvidesContextFactory create(SplashActivityModule module) {
    return new SplashActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(SplashActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

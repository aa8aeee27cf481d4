/*
 * Dagger factory that yields a BaseDelegate by calling the module's providesBaseDelegate on each
 * get.
 */
package com.zenteria.zenteria.ui.activities.base;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesBaseDelegateFactory implements Factory<BaseDelegate> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesBaseDelegateFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public BaseDelegate get() {
    return providesBaseDelegate(module);
  }

  public static BaseActivityModule_ProvidesBaseDelegateFactory create(BaseActivityModule module) {
    return new BaseActivityModule_ProvidesBaseDelegateFactory(module);
  }

  public static BaseDelegate providesBaseDelegate(BaseActivityModule instance) {
    // A null result from the module makes checkNotNull throw NullPointerException.
    return Preconditions.checkNotNull(instance.providesBaseDelegate(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

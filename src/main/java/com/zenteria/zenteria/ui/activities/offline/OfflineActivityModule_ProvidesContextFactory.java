/*
 * Supplies the activity module's Context on every get(), with no caching of its own. The component
 * wraps this factory in DoubleCheck so that a single instance is kept.
 */
package com.zenteria.zenteria.ui.activities.offline;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OfflineActivityModule_ProvidesContextFactory implements Factory<Context> {
  private final OfflineActivityModule module;

  public OfflineActivityModule_ProvidesContextFactory(OfflineActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // Calls the module anew on each get(), so any caching comes from the provider wrapping this
    // factory.
    return providesContext(module);
  }

  public static OfflineActivityModule_ProvidesContextFactory create(OfflineActivityModule module) {
    return new OfflineActivityModule_ProvidesContextFactory(module);
  }

  public static Context providesContext(OfflineActivityModule instance) {
    // A null Context from the module becomes a NullPointerException carrying this message, not a
    // null injected into a dependent.
    return Preconditions.checkNotNull(instance.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

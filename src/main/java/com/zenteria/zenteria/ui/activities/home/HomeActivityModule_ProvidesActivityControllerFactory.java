/*
 * Adapts HomeActivityModule.providesActivityController to Dagger's Factory. Both get() and the
 * static method call the module and reject a null result. Nothing is cached here, so each get()
 * returns a new ActivityController.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.ui.activities.ActivityController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomeActivityModule_ProvidesActivityControllerFactory implements Factory<ActivityController> {
  private final HomeActivityModule module;

  public HomeActivityModule_ProvidesActivityControllerFactory(HomeActivityModule module) {
    this.module = module;
  }

  @Override
  public ActivityController get() {
    return providesActivityController(module);
  }

  public static HomeActivityModule_ProvidesActivityControllerFactory create(HomeActivityModule module) {
    return new HomeActivityModule_ProvidesActivityControllerFactory(module);
  }

  public static ActivityController providesActivityController(HomeActivityModule instance) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providesActivityController(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

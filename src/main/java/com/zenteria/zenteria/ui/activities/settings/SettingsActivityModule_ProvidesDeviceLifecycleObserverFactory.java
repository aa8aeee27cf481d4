/*
 * Supplies a DeviceLifecycleObserver by calling the module's provider method on each get() without
 * caching, so every call builds a new observer and registers it on the activity's lifecycle. A
 * null result throws a NullPointerException with the given message.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.ui.activities.home.delagates.DeviceLifecycleObserver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesDeviceLifecycleObserverFactory implements Factory<DeviceLifecycleObserver> {
  private final SettingsActivityModule module;

  public SettingsActivityModule_ProvidesDeviceLifecycleObserverFactory(
      SettingsActivityModule module) {
    this.module = module;
  }

  @Override
  public DeviceLifecycleObserver get() {
    return providesDeviceLifecycleObserver(module);
  }

  public static SettingsActivityModule_ProvidesDeviceLifecycleObserverFactory create(
      SettingsActivityModule module) {
    return new SettingsActivityModule_ProvidesDeviceLifecycleObserverFactory(module);
  }

  public static DeviceLifecycleObserver providesDeviceLifecycleObserver(
      SettingsActivityModule instance) {
    return Preconditions.checkNotNull(instance.providesDeviceLifecycleObserver(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

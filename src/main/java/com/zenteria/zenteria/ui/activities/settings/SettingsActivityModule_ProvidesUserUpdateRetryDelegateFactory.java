/*
 * Wraps SettingsActivityModule.providesUserUpdateRetryDelegate as a Dagger Factory, so each get()
 * asks the module again. Whether that yields a new delegate each time depends on the module
 * method.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.ui.delegate.UserUpdateRetryDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesUserUpdateRetryDelegateFactory implements Factory<UserUpdateRetryDelegate> {
    private final SettingsActivityModule module;

    public SettingsActivityModule_ProvidesUserUpdateRetryDelegateFactory(SettingsActivityModule module) {
        this.module = module;
    }

    @Override
    public UserUpdateRetryDelegate get() {
        return providesUserUpdateRetryDelegate(module);
    }

    public static SettingsActivityModule_ProvidesUserUpdateRetryDelegateFactory create(SettingsActivityModule module) {
        return new SettingsActivityModule_ProvidesUserUpdateRetryDelegateFactory(module);
    }

    /**
     * A null from the module ends in a NullPointerException carrying the message below, so
     * injection never receives a null retry delegate.
     */
    public static UserUpdateRetryDelegate providesUserUpdateRetryDelegate(SettingsActivityModule instance) {
        return Preconditions.checkNotNull(instance.providesUserUpdateRetryDelegate(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

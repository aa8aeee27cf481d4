/*
 * Dagger factory for the LocalPreferences binding. get pulls a Context from its provider and
 * passes it to the module's provider method. The static helper then rejects a null result, so the
 * binding never injects null.
 */
package com.zenteria.zenteria.preferences;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalPreferencesModule_ProvideLocalPreferencesFactory implements Factory<LocalPreferences> {
    private final LocalPreferencesModule module;

    private final Provider<Context> contextProvider;

    public LocalPreferencesModule_ProvideLocalPreferencesFactory(
            LocalPreferencesModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LocalPreferences get() {
        return provideLocalPreferences(module, contextProvider.get());
    }

    public static LocalPreferencesModule_ProvideLocalPreferencesFactory create(
            LocalPreferencesModule module, Provider<Context> contextProvider) {
        return new LocalPreferencesModule_ProvideLocalPreferencesFactory(module, contextProvider);
    }

    public static LocalPreferences provideLocalPreferences(LocalPreferencesModule instance, Context context) {
        // The module method is not marked @Nullable, so a null return raises an exception with
        // this message instead of being injected.
        return Preconditions.checkNotNull(instance.provideLocalPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Builds a RegistrationPresenter from the module's providesRegistrationPresenter. On every get()
 * it resolves a LocalPreferences from its provider and passes it in. The constructor and create()
 * only store the module and provider. The static providesRegistrationPresenter makes the actual
 * call and null check, so it can also be used with a LocalPreferences that is already resolved.
 */
package com.zenteria.zenteria.ui.activities.registration;

import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RegistrationActivityModule_ProvidesRegistrationPresenterFactory implements
        Factory<RegistrationPresenter> {
    private final RegistrationActivityModule module;
    private final Provider<LocalPreferences> localPreferencesProvider;

    public RegistrationActivityModule_ProvidesRegistrationPresenterFactory(
            RegistrationActivityModule module, Provider<LocalPreferences> localPreferencesProvider) {
        this.module = module;
        this.localPreferencesProvider = localPreferencesProvider;
    }

    @Override
    public RegistrationPresenter get() {
        // The preferences provider is asked on each call, so whether presenters share one
        // LocalPreferences depends on how that provider is scoped.
        return providesRegistrationPresenter(module, localPreferencesProvider.get());
    }

    public static RegistrationActivityModule_ProvidesRegistrationPresenterFactory create(
            RegistrationActivityModule module, Provider<LocalPreferences> localPreferencesProvider) {
        return new RegistrationActivityModule_ProvidesRegistrationPresenterFactory(module,
                                                                                   localPreferencesProvider);
    }

    public static RegistrationPresenter providesRegistrationPresenter(
            RegistrationActivityModule instance, LocalPreferences localPreferences) {
        // A null return from the module becomes an exception here instead of a null presenter.
        return Preconditions.checkNotNull(instance.providesRegistrationPresenter(localPreferences),
                                          "Cannot return null from a non-@Nullable @Provides method");
    }
}

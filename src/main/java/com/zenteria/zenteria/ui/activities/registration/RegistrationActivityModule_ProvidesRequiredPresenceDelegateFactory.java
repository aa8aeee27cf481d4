/*
 * Produces the RequiredPresenceDelegate for registration. It hands a RegistrationPresenter, taken
 * from its provider on each get(), to the module's providesRequiredPresenceDelegate. The delegate
 * is therefore tied to whichever presenter that provider yields at call time.
 */
package com.zenteria.zenteria.ui.activities.registration;

import com.zenteria.zenteria.ui.delegate.RequiredPresenceDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RegistrationActivityModule_ProvidesRequiredPresenceDelegateFactory implements
        Factory<RequiredPresenceDelegate> {
    private final RegistrationActivityModule module;
    private final Provider<RegistrationPresenter> presenterProvider;

    public RegistrationActivityModule_ProvidesRequiredPresenceDelegateFactory(
            RegistrationActivityModule module, Provider<RegistrationPresenter> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public RequiredPresenceDelegate get() {
        // The presenter is resolved first and the module is asked second. A null result from the
        // module makes the static helper throw rather than return null.
        return providesRequiredPresenceDelegate(module, presenterProvider.get());
    }

    public static RegistrationActivityModule_ProvidesRequiredPresenceDelegateFactory create(
            RegistrationActivityModule module, Provider<RegistrationPresenter> presenterProvider) {
        return new RegistrationActivityModule_ProvidesRequiredPresenceDelegateFactory(module,
                                                                                      presenterProvider);
    }

    public static RequiredPresenceDelegate providesRequiredPresenceDelegate(
            RegistrationActivityModule instance, RegistrationPresenter presenter) {
        // The static form lets a caller that already holds a presenter build the delegate without
        // going through a Provider.
        return Preconditions.checkNotNull(instance.providesRequiredPresenceDelegate(presenter),
                                          "Cannot return null from a non-@Nullable @Provides method");
    }
}

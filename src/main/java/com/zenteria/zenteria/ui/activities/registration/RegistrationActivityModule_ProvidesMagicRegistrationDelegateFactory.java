/*
 * Supplies a MagicRegistrationDelegate by calling the module's providesMagicRegistrationDelegate,
 * either through get() or through the static helper that get() delegates to. The module is fixed
 * at construction, and each get() asks that same module again, with no caching here.
 */
package com.zenteria.zenteria.ui.activities.registration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class RegistrationActivityModule_ProvidesMagicRegistrationDelegateFactory implements Factory<MagicRegistrationDelegate> {
    private final RegistrationActivityModule module;

    public RegistrationActivityModule_ProvidesMagicRegistrationDelegateFactory(RegistrationActivityModule module) {
        this.module = module;
    }

    @Override
    public MagicRegistrationDelegate get() {
        return providesMagicRegistrationDelegate(module);
    }

    public static RegistrationActivityModule_ProvidesMagicRegistrationDelegateFactory create(RegistrationActivityModule module) {
        return new RegistrationActivityModule_ProvidesMagicRegistrationDelegateFactory(module);
    }

    public static MagicRegistrationDelegate providesMagicRegistrationDelegate(RegistrationActivityModule instance) {
        // checkNotNull throws with this message if the module returns null, so callers never
        // receive a null delegate.
        return Preconditions.checkNotNull(instance.providesMagicRegistrationDelegate(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

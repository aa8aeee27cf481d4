/*
 * get() takes a SecureDevice and a LocalPreferences from their providers and passes them, with the
 * module, to the static providesSecureParams. That method calls the module's @Provides method and
 * turns a null result into a NullPointerException carrying the message shown. A component obtains
 * the factory through create or the constructor. It can also skip the factory and call the static
 * method directly.
 */
package com.zenteria.zenteria.rest;

import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.preferences.LocalPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for SecureParams. Both dependencies are fetched from their providers on every
 * get(), so each call builds a new instance.
 */
public final class SecureParamsModule_ProvidesSecureParamsFactory implements Factory<SecureParams> {
    /**
     * Its providesSecureParams is what actually constructs the object.
     */
    private final SecureParamsModule module;

    private final Provider<SecureDevice> secureDeviceProvider;

    private final Provider<LocalPreferences> localPreferencesProvider;

    public SecureParamsModule_ProvidesSecureParamsFactory(SecureParamsModule module,
            Provider<SecureDevice> secureDeviceProvider, Provider<LocalPreferences> localPreferencesProvider) {
        this.module = module;
        this.secureDeviceProvider = secureDeviceProvider;
        this.localPreferencesProvider = localPreferencesProvider;
    }

    @Override
    public SecureParams get() {
        // The two providers are read in parameter order on each call, so each SecureParams gets
        // whatever instances they hold at that moment.
        return providesSecureParams(module, secureDeviceProvider.get(), localPreferencesProvider.get());
    }

    public static SecureParamsModule_ProvidesSecureParamsFactory create(SecureParamsModule module,
            Provider<SecureDevice> secureDeviceProvider, Provider<LocalPreferences> localPreferencesProvider) {
        return new SecureParamsModule_ProvidesSecureParamsFactory(module, secureDeviceProvider, localPreferencesProvider);
    }

    public static SecureParams providesSecureParams(SecureParamsModule instance, SecureDevice secureDevice,
            LocalPreferences localPreferences) {
        // Dagger's Preconditions.checkNotNull throws NullPointerException with this text if the
        // module returns null.
        return Preconditions.checkNotNull(instance.providesSecureParams(secureDevice, localPreferences), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Dagger Factory that returns the KeyPairs held by a KeyPairsModule. Both get and the static
 * provideKeyPairs delegate to the module, which returns the same object on every call.
 */
package com.zenteria.zenteria.crypto.keys;

import dagger.internal.Factory;

public final class KeyPairsModule_ProvideKeyPairsFactory implements Factory<KeyPairs> {

    private final KeyPairsModule module;

    public KeyPairsModule_ProvideKeyPairsFactory(KeyPairsModule module) {
        this.module = module;
    }

    @Override
    public KeyPairs get() {
        KeyPairs instance = provideKeyPairs(module);
        return instance;
    }

    public static KeyPairsModule_ProvideKeyPairsFactory create(KeyPairsModule module) {
        return new KeyPairsModule_ProvideKeyPairsFactory(module);
    }

    public static KeyPairs provideKeyPairs(KeyPairsModule instance) {
        return instance.provideKeyPairs();
    }
}

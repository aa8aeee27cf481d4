/*
 * Dagger Factory that returns the module's private key on each get, through the static
 * providePrivateKey. The value comes from the module's single KeyPairs, so it changes only when
 * that pair is reset.
 */
package com.zenteria.zenteria.crypto.keys;

import dagger.internal.Factory;

import java.security.PrivateKey;

public final class KeyPairsModule_ProvidePrivateKeyFactory implements Factory<PrivateKey> {

    private final KeyPairsModule module;

    public KeyPairsModule_ProvidePrivateKeyFactory(KeyPairsModule module) {
        this.module = module;
    }

    @Override
    public PrivateKey get() {
        PrivateKey instance = providePrivateKey(module);
        return instance;
    }

    public static KeyPairsModule_ProvidePrivateKeyFactory create(KeyPairsModule module) {
        return new KeyPairsModule_ProvidePrivateKeyFactory(module);
    }

    public static PrivateKey providePrivateKey(KeyPairsModule instance) {
        return instance.providePrivateKey();
    }
}

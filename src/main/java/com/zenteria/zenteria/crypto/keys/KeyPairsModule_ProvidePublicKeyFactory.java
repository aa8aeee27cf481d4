/*
 * Dagger Factory that returns the module's public key on each get, through the static
 * providePublicKey. The value comes from the module's single KeyPairs, so it changes only when
 * that pair is reset.
 */
package com.zenteria.zenteria.crypto.keys;

import dagger.internal.Factory;

import java.security.PublicKey;

public final class KeyPairsModule_ProvidePublicKeyFactory implements Factory<PublicKey> {

    private final KeyPairsModule module;

    public KeyPairsModule_ProvidePublicKeyFactory(KeyPairsModule module) {
        this.module = module;
    }

    @Override
    public PublicKey get() {
        PublicKey instance = providePublicKey(module);
        return instance;
    }

    public static KeyPairsModule_ProvidePublicKeyFactory create(KeyPairsModule module) {
        return new KeyPairsModule_ProvidePublicKeyFactory(module);
    }

    public static PublicKey providePublicKey(KeyPairsModule instance) {
        return instance.providePublicKey();
    }
}

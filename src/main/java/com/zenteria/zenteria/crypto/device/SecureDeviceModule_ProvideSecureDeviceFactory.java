/*
 * Dagger Factory that produces a SecureDevice by asking the held module, passing it the PublicKey
 * taken from legacyPublicKeyProvider.
 */
package com.zenteria.zenteria.crypto.device;

import dagger.internal.Factory;

import java.security.PublicKey;

import javax.inject.Provider;

public final class SecureDeviceModule_ProvideSecureDeviceFactory implements Factory<SecureDevice> {

    private final SecureDeviceModule module;
    private final Provider<PublicKey> legacyPublicKeyProvider;

    public SecureDeviceModule_ProvideSecureDeviceFactory(SecureDeviceModule module, Provider<PublicKey> legacyPublicKeyProvider) {
        this.module = module;
        this.legacyPublicKeyProvider = legacyPublicKeyProvider;
    }

    @Override
    public SecureDevice get() {
        // Each get reads the provider and calls the module again. Nothing is cached in this class,
        // and the result can be null when no key pair is stored.
        SecureDevice instance = provideSecureDevice(module, legacyPublicKeyProvider.get());
        return instance;
    }

    public static SecureDeviceModule_ProvideSecureDeviceFactory create(SecureDeviceModule module, Provider<PublicKey> legacyPublicKeyProvider) {
        return new SecureDeviceModule_ProvideSecureDeviceFactory(module, legacyPublicKeyProvider);
    }

    /**
     * This static form lets callers invoke the module without creating a factory instance.
     */
    public static SecureDevice provideSecureDevice(SecureDeviceModule instance, PublicKey publicKey) {
        return instance.provideSecureDevice(publicKey);
    }
}

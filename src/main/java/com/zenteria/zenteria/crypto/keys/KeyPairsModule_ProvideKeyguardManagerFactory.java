/*
 * Dagger Factory that yields a KeyguardManager by passing a Context from contextProvider to the
 * module's provideKeyguardManager.
 */
package com.zenteria.zenteria.crypto.keys;

import android.app.KeyguardManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyPairsModule_ProvideKeyguardManagerFactory implements Factory<KeyguardManager> {

    private final KeyPairsModule module;
    private final Provider<Context> contextProvider;

    public KeyPairsModule_ProvideKeyguardManagerFactory(KeyPairsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public KeyguardManager get() {
        // The Context is fetched again on each get and the system service looked up again, since
        // nothing is cached here.
        KeyguardManager instance = provideKeyguardManager(module, contextProvider.get());
        return instance;
    }

    public static KeyPairsModule_ProvideKeyguardManagerFactory create(KeyPairsModule module, Provider<Context> contextProvider) {
        return new KeyPairsModule_ProvideKeyguardManagerFactory(module, contextProvider);
    }

    /**
     * Static form that skips the provider, for callers that already hold a Context.
     */
    public static KeyguardManager provideKeyguardManager(KeyPairsModule instance, Context context) {
        return instance.provideKeyguardManager(context);
    }
}

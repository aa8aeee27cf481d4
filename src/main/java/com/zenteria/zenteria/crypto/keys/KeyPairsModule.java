/*
 * Dagger module that picks one KeyPairs at construction: DummyKeyPair under tests, ZenteriaKeyPair
 * otherwise. It hands out that object and its public and private keys, and also supplies the
 * KeyguardManager from the given Context.
 */
package com.zenteria.zenteria.crypto.keys;

import android.app.KeyguardManager;
import android.content.Context;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Module
public class KeyPairsModule {

    private static final Logger logger = LoggerFactory.getLogger(KeyPairsModule.class);
    private KeyPairs keyPairs;

    @ActivityScope
    public KeyPairsModule() {
        logger.debug("instantiating new KeyPairsModule");
        // Chosen once per module instance. Every provider here reads this same object, so the keys
        // from providePublicKey and providePrivateKey belong to one pair until reset is called.
        keyPairs = Tests.RUNNING_TESTS
                ? new DummyKeyPair() : new ZenteriaKeyPair();
    }

    @Provides
    @ActivityScope
    KeyPairs provideKeyPairs() {
        logger.debug("@provideKeyPairs()");
        return keyPairs;
    }

    @Provides
    @ActivityScope
    KeyguardManager provideKeyguardManager(Context context) {
        logger.debug("@provideKeyguardManager()");
        // getSystemService returns Object, hence the cast.
        return (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
    }

    @Provides
    @ActivityScope
    PublicKey providePublicKey() {
        logger.debug("@providePublicKey()");
        return keyPairs != null
                ? keyPairs.getPublicKey() : null;
    }

    @Provides
    @ActivityScope
    PrivateKey providePrivateKey() {
        logger.debug("@providePrivateKey()");
        return keyPairs != null
                ? keyPairs.getPrivateKey() : null;
    }
}

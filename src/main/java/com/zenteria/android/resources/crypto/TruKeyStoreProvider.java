/*
 * Hands out one cached TruKeyStore per provider. The store class is DummyKeyStore when
 * Tests.RUNNING_TESTS is set, BasicKeyStore otherwise, or the class given to the constructor.
 * getTruKeyStore builds a new store whenever the requested alias differs from the cached one, so
 * requesting "a", then "b", then "a" builds three stores. The key getters return null both when
 * the key is absent and when the lookup fails.
 */
package com.zenteria.android.resources.crypto;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.utils.Tests;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class TruKeyStoreProvider {

    private static final Logger logger = LoggerFactory.getLogger(TruKeyStoreProvider.class);

    /**
     * Only BasicKeyStore and DummyKeyStore are accepted; any other class fails on the first
     * getTruKeyStore call with IllegalStateException.
     */
    private final Class<?> clazz;
    private TruKeyStore truKeyStore;
    private String truKeyStoreAlias;

    public TruKeyStoreProvider() {
        this(Tests.RUNNING_TESTS ? DummyKeyStore.class : BasicKeyStore.class);
    }

    public TruKeyStoreProvider(Class<?> clazz) {
        this.clazz = clazz;
    }

    private void initTruKeyStore(String alias) {
        if (clazz.equals(BasicKeyStore.class)) {
            truKeyStore = new BasicKeyStore(alias);
            truKeyStoreAlias = alias;
        } else if (clazz.equals(DummyKeyStore.class)) {
            truKeyStore = new DummyKeyStore(alias);
            truKeyStoreAlias = alias;
            // The dummy store is initialized at once with no context or strength and a zero
            // duration, while a BasicKeyStore is left for the caller to initialize.
            truKeyStore.initialize(null, null, 0);
        } else {
            throw new IllegalStateException("invalid TruKeyStore initialization");
        }
    }

    public TruKeyStore getTruKeyStore(String alias) {
        // Locks on the Class object, which every provider using the same store class shares, so
        // creation and swapping are serialized across those providers.
        synchronized (clazz) {
            if (null == truKeyStore || !truKeyStoreAlias.equals(alias)) {
                initTruKeyStore(alias);
            }
            return truKeyStore;
        }
    }

    public PublicKey getPublicKey(String alias) {
        try {
            // Goes through getTruKeyStore, so asking for a different alias also replaces the
            // cached store.
            return getTruKeyStore(alias).getPublicKey().orNull();
        } catch (GeneralSecurityException | IOException e) {
            logger.error("Oops!", e);
        }

        return null;
    }

    public PrivateKey getPrivateKey(String alias) {
        try {
            return getTruKeyStore(alias).getPrivateKey().orNull();
        } catch (GeneralSecurityException | IOException e) {
            logger.error("Oops!", e);
        }

        return null;
    }
}

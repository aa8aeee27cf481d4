package com.zenteria.android.resources.crypto;

import android.content.Context;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds its pair in memory and in a default-type KeyStore; keyStrength and duration are ignored.
 * The pairs are kept per alias for the whole process, as the platform key store keeps them for the
 * device, so every instance for an alias signs with the same key until deleteAlias.
 */
@ForZenteriaUseOnly
public class DummyKeyStore extends TruKeyStore {
    private final static Logger logger = LoggerFactory.getLogger(DummyKeyStore.class);

    private static final Map<String, KeyPair> KEY_PAIRS = new ConcurrentHashMap<>();

    private KeyStore keyStore;

    private boolean keyStoreLoaded;

    /**
     * Checked exceptions are rethrown unchecked, so construction fails at once if the default type
     * is unavailable.
     */
    public DummyKeyStore(final String keyPairAlias) {
        super(KeyStore.getDefaultType(), keyPairAlias);

        try {
            this.keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        } catch (GeneralSecurityException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Returns the held pair, not one read back from keyStore; absent until initialize generates
     * one.
     */
    @Override public Optional<KeyPair> getKeyPair() {
        return Optional.fromNullable(KEY_PAIRS.get(keyPairAlias));
    }

    @Override protected KeyStore getKeyStore()
        throws GeneralSecurityException, IOException {
        return keyStore;
    }

    @Override public Optional<PrivateKey> getPrivateKey() {
        Optional<PrivateKey> privateKey = Optional.absent();
        KeyPair keyPair = KEY_PAIRS.get(keyPairAlias);

        if (null != keyPair) {
            privateKey = Optional.fromNullable(keyPair.getPrivate());
        }

        return privateKey;
    }

    @Override public Optional<PublicKey> getPublicKey() {
        Optional<PublicKey> publicKey = Optional.absent();
        KeyPair keyPair = KEY_PAIRS.get(keyPairAlias);

        if (null != keyPair) {
            publicKey = Optional.fromNullable(keyPair.getPublic());
        }

        return publicKey;
    }

    @Override public void initialize(final @NonNull Context context) {
        initialize(context, null, 0);
    }

    @Override public void initialize(final @NonNull Context context,
                                     final KeyStrength keyStrength,
                                     final int duration) {
        // The first call for an alias makes a 2048-bit RSA pair; later calls keep it.
        try {
            KeyPair keyPair;

            synchronized (KEY_PAIRS) {
                keyPair = KEY_PAIRS.get(keyPairAlias);

                if (null == keyPair) {
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
                    keyPairGenerator.initialize(2048);

                    keyPair = keyPairGenerator.generateKeyPair();
                    KEY_PAIRS.put(keyPairAlias, keyPair);
                }
            }

            keyStore.load(null);
            keyStoreLoaded = true;

            // The alias doubles as the entry password.
            keyStore.setKeyEntry(keyPairAlias, keyPair.getPrivate(),
                                 keyPairAlias.toCharArray(), new Certificate[] { new DummyCertificate() });
        } catch (GeneralSecurityException | RuntimeException | IOException exception) {
            // Failures are only logged; if storing fails after generation, the pair is still held
            // while the store lacks the entry.
            logger.error("Oops!", exception);
        }
    }

    /**
     * The base class deletes from a new instance of the store type, which for this in-memory store
     * holds nothing.
     */
    @Override public void deleteAlias() {
        KEY_PAIRS.remove(keyPairAlias);

        try {
            if (keyStoreLoaded) {
                keyStore.deleteEntry(keyPairAlias);
            }
        } catch (KeyStoreException e) {
            logger.error("Oops!", e);
            throw new IllegalStateException(e);
        }
    }
}

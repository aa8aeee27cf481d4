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
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds its pair in memory and in a default-type KeyStore; keyStrength and duration are ignored.
 */
@ForZenteriaUseOnly
public class DummyKeyStore extends TruKeyStore {
    private final static Logger logger = LoggerFactory.getLogger(DummyKeyStore.class);

    private KeyPair keyPair;
    private KeyStore keyStore;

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
        return Optional.fromNullable(keyPair);
    }

    @Override protected KeyStore getKeyStore()
        throws GeneralSecurityException, IOException {
        return keyStore;
    }

    @Override public Optional<PrivateKey> getPrivateKey() {
        Optional<PrivateKey> privateKey = Optional.absent();

        if (null != keyPair) {
            privateKey = Optional.fromNullable(keyPair.getPrivate());
        }

        return privateKey;
    }

    @Override public Optional<PublicKey> getPublicKey() {
        Optional<PublicKey> publicKey = Optional.absent();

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
        // Every call makes a new 2048-bit RSA pair and replaces the previous one, whether or not
        // an entry already exists.
        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA);
            keyPairGenerator.initialize(2048);

            keyPair = keyPairGenerator.generateKeyPair();

            keyStore.load(null);

            // The alias doubles as the entry password.
            keyStore.setKeyEntry(keyPairAlias, keyPair.getPrivate(),
                                 keyPairAlias.toCharArray(), new Certificate[] { new DummyCertificate() });
        } catch (GeneralSecurityException | RuntimeException | IOException exception) {
            // Failures are only logged; if storing fails after generation, keyPair is still set
            // while the store lacks the entry.
            logger.error("Oops!", exception);
        }
    }
}

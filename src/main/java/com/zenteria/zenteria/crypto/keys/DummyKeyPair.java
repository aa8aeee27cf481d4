/*
 * Keeps an RSA key pair of KeyConstants.KEY_SIZE bits in memory, made in the constructor and again
 * on each reset. Every instance and every reset therefore gets new keys. KeyPairsModule uses this
 * class when tests are running.
 */
package com.zenteria.zenteria.crypto.keys;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DummyKeyPair extends KeyPairs {

    private static final Logger logger = LoggerFactory.getLogger(DummyKeyPair.class);
    private PublicKey publicKey;
    private PrivateKey privateKey;

    public DummyKeyPair() {
        generateNewKeys();
    }

    @Override
    public void reset() {
        generateNewKeys();
    }

    @Override
    public PublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    private void generateNewKeys() {
        try {
            KeyPair generateKeyPair;
            KeyPairGenerator rsaGenerator = KeyPairGenerator.getInstance(KeyConstants.RSA_ALGORITHM);
            // SecureRandom is seeded from 4096 bytes drawn by RandomUtils.
            rsaGenerator.initialize(KeyConstants.KEY_SIZE, new SecureRandom(RandomUtils.nextBytes(4096)));
            generateKeyPair = rsaGenerator.generateKeyPair();

            // The fields are set only after generation succeeds, so a failed reset leaves the
            // previous keys in place.
            this.privateKey = generateKeyPair.getPrivate();
            this.publicKey = generateKeyPair.getPublic();
        } catch (GeneralSecurityException e) {
            logger.error("Oops!", e);
            throw new RuntimeException(e);
        }
    }
}

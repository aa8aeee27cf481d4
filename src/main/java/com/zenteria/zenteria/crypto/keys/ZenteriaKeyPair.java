/*
 * Holds the app's public and private key, fetched from the shared KeyStoreProvider and cached in
 * fields. They are loaded at construction, which is skipped under tests, and reloaded by reset.
 */
package com.zenteria.zenteria.crypto.keys;

import androidx.annotation.Nullable;

import com.zenteria.android.resources.utils.Tests;

import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenteriaKeyPair extends KeyPairs {

  private static final Logger logger = LoggerFactory.getLogger(ZenteriaKeyPair.class);

  @Nullable
  private PublicKey publicKey;

  @Nullable
  private PrivateKey privateKey;

  private KeyStoreProvider keyStoreProvider = KeyStoreProvider.get();



  public ZenteriaKeyPair() {
    if (Tests.NOT_RUNNING_TESTS) {
      init();
    }
  }

  @Nullable
  @Override
  public PublicKey getPublicKey() {
    return publicKey;
  }


  @Nullable
  @Override
  public PrivateKey getPrivateKey() {
    return privateKey;
  }


  @Override
  public void reset() {
    logger.debug("@reset()");

    // Deleting first means initKeyPair finds no entry and generates a fresh pair instead of
    // returning the old one.
    keyStoreProvider.deleteKeyEntry();
    init();
  }


  private void init() {
    logger.debug("@init()");

    // When setup fails both fields are cleared, so the getters return null rather than keys from
    // an earlier entry.
    if (keyStoreProvider.initKeyPair()) {

      publicKey = keyStoreProvider.getPublicKey();
      privateKey = keyStoreProvider.getPrivateKey();

      logger.debug("KeyPairs successfully initialized");
    }
    else {
      logger.warn("failed to initialize key-pair");

      privateKey = null;
      publicKey = null;
    }
  }
}

/*
 * Keeps one process-wide accessor for a single key pair stored under KEY_PAIR_ALIAS in the Android
 * key store. initKeyPair first checks that the stored entry exists and reads back as a full pair,
 * and only otherwise asks KeyPairGeneratorHelper to create one. The key getters reload the store
 * on every call. Each key-store operation catches its own exceptions, and a failed read or check
 * deletes the alias entry, so a broken entry is removed rather than reused.
 */
package com.zenteria.zenteria.crypto.keys;

import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.zenteria.zenteria.crypto.keys.KeyConstants.KEY_PAIR_ALIAS;

class KeyStoreProvider {

  private static final Logger logger = LoggerFactory.getLogger(KeyStoreProvider.class);

  /**
   * Created once when the class loads; the private constructor leaves get as the only way to
   * obtain it.
   */
  private static final KeyStoreProvider INSTANCE = new KeyStoreProvider();

  private KeyStoreProvider() {

  }


  public static KeyStoreProvider get() {
    return INSTANCE;
  }


  boolean initKeyPair() {

    // Order matters: generation runs only when the check fails, and a check that failed on an
    // unreadable entry has already deleted it, so the generator works against an empty alias.
    return defaultKeyStoreExists() || KeyPairGeneratorHelper.generateKeys();
  }


  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  private KeyPair getDefaultKeyPair() {

    KeyPair keyPair = null;

    try {

      final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);

      // The store is loaded with no parameter and the key is read with no password; for a missing
      // alias getCertificate returns null, so the next line throws and control lands in the catch
      // below.
      final PrivateKey privateKey = (PrivateKey) keyStore.getKey(KEY_PAIR_ALIAS, null);
      final Certificate certificate = keyStore.getCertificate(KEY_PAIR_ALIAS);
      final PublicKey publicKey = certificate.getPublicKey();

      // Validate.notNull throws on a null key, so an entry missing either half is handled like any
      // other failure: logged, deleted, and reported as a null result.
      keyPair = new KeyPair(Validate.notNull(publicKey), Validate.notNull(privateKey));
    }
    catch (final Exception ensureWillNotCrash) {
      logger.error("Oops!", ensureWillNotCrash);
      deleteKeyEntry();
    }

    return keyPair;
  }


  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  PublicKey getPublicKey() {

    PublicKey publicKey = null;

    try {

      // getDefaultKeyPair returns null on failure, so this dereference throws NullPointerException
      // and the method returns null instead of a key.
      publicKey = getDefaultKeyPair().getPublic();
    }
    catch (final NullPointerException nullPointerException) {
      logger.warn("local PublicKey does not yet exist");
    }

    return publicKey;
  }


  @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
  PrivateKey getPrivateKey() {

    PrivateKey privateKey = null;

    try {

      // Same null handling as getPublicKey, and each call reads the key store again.
      privateKey = getDefaultKeyPair().getPrivate();
    }
    catch (final NullPointerException nullPointerException) {
      logger.warn("local PrivateKey does not yet exist");
    }

    return privateKey;
  }


  private boolean defaultKeyStoreExists() {

    boolean exists = false;

    try {
      final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);

      exists = keyStore.containsAlias(KEY_PAIR_ALIAS);

      if (exists) {
        logger.debug("KeyStore alias exists!");
        logger.trace("KeyStore alias {} exists!", KEY_PAIR_ALIAS);
      }
      else {
        logger.warn("KeyStore alias does *NOT* exist!");
        logger.trace("KeyStore alias {} does *NOT* exist!", KEY_PAIR_ALIAS);
      }
    }
    catch (final Exception ensureWillNotCrash) {
      SentryWrapper.getInstance().capture(ensureWillNotCrash);
      logger.error("Oops!", ensureWillNotCrash);
      deleteKeyEntry();
    }

    // An alias that is listed still counts only if it reads back as a full pair, and that read
    // deletes the entry when it fails.
    return exists && getDefaultKeyPair() != null;
  }


  @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
  void deleteKeyEntry() {

    try {
      final KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      keyStore.load(null);
      // Removes only the entry under KEY_PAIR_ALIAS; failures are reported and logged, never
      // thrown, so callers cannot tell whether deletion succeeded.
      keyStore.deleteEntry(KEY_PAIR_ALIAS);
    }
    catch (final Exception ensureWillNotCrash) {
      SentryWrapper.getInstance().capture(ensureWillNotCrash);
      logger.error("Oops!", ensureWillNotCrash);
    }
  }
}

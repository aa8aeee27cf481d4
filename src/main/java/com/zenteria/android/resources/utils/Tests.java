/*
 * Supplies a test-mode flag and fresh RSA keys for tests. RUNNING_TESTS is computed once, at class
 * load. It is true when ZenteriaUtils reports use_localhost, and otherwise only when the
 * ElectricSpock specification class can be loaded. NOT_RUNNING_TESTS is its negation.
 */
package com.zenteria.android.resources.utils;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

@ForZenteriaUseOnly
public final class Tests {

  @ForZenteriaUseOnly public static final Boolean RUNNING_TESTS = isRunningTests();

  @ForZenteriaUseOnly public static final Boolean NOT_RUNNING_TESTS = !RUNNING_TESTS;


  @ForZenteriaUseOnly
  public static PrivateKey getPrivateKeyForTests() {
    try {
      // Each call generates a new 2048-bit RSA pair and returns one half of it, so a private key
      // and a public key from separate calls come from different pairs.
      final KeyPairGenerator kpg = java.security.KeyPairGenerator.getInstance("RSA");
      kpg.initialize(2048);
      return kpg.genKeyPair().getPrivate();
    } catch (NoSuchAlgorithmException e) {
      // The checked NoSuchAlgorithmException is wrapped so callers need no throws clause.
      throw new RuntimeException(e);
    }
  }


  @ForZenteriaUseOnly
  public static PublicKey getPublicKeyForTests() {
    try {
      final KeyPairGenerator kpg = java.security.KeyPairGenerator.getInstance("RSA");
      kpg.initialize(2048);
      return kpg.genKeyPair().getPublic();
    } catch (NoSuchAlgorithmException e) {
      throw new RuntimeException(e);
    }
  }


  private static boolean isRunningTests() {
    boolean running = ZenteriaUtils.useLocalhost();

    if (!running) {
      try {
        Class.forName("hkhc.electricspock.ElectricSpecification");
        running = true;
      } catch (ClassNotFoundException ignored) {
        running = false;
      }
    }
    return running;
  }
}

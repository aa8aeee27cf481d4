/*
 * Computes MD5, SHA-256 and SHA-512 digests of strings or byte arrays and returns them as
 * lowercase hexadecimal text. String overloads encode the input as UTF-8 bytes. Byte overloads
 * forward to the package-private methods of the shared INSTANCE, which call Guava's Hashing.
 */
package com.zenteria.android.resources.utils;

import com.google.common.hash.Hashing;

import java.nio.charset.Charset;

public class Digester {


  private static final Charset UTF8 = Charset.forName("UTF-8");

  public static String toMd5(String input) {
    return toMd5(input.getBytes(UTF8));
  }


  public static String toSha256(String input) {
    return toSha256(input.getBytes(UTF8));
  }


  public static String toSha512(String input) {
    return toSha512(input.getBytes(UTF8));
  }


  /**
   * Each byte overload goes through INSTANCE instead of hashing directly, so the Guava call for
   * each algorithm sits in exactly one internal method.
   */
  public static String toMd5(byte[] bytes) {
    return INSTANCE.internalMd5(bytes);
  }

  public static String toSha256(byte[] bytes) {
    return INSTANCE.internalSha256(bytes);
  }

  public static String toSha512(byte[] bytes) {
    return INSTANCE.internalSha512(bytes);
  }


  /**
   * Guava's HashCode.toString writes two lowercase hex digits per byte, so MD5 gives 32
   * characters, SHA-256 gives 64 and SHA-512 gives 128.
   */
  String internalMd5(byte[] bytes) {
    return Hashing.md5().hashBytes(bytes).toString();
  }

  String internalSha256(byte[] bytes) {
    return Hashing.sha256().hashBytes(bytes).toString();
  }

  String internalSha512(byte[] bytes) {
    return Hashing.sha512().hashBytes(bytes).toString();
  }


  private Digester() { /* no-op */ }

  static final Digester INSTANCE = new Digester();
}

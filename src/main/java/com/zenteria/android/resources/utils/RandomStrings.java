/*
 * Builds random strings of a requested length from one SecureRandom. Alphanumeric chunks come from
 * Base64-encoding random bytes and removing '+', '/' and '='. Numeric chunks are the decimal
 * digits of a random long's absolute value. The public methods append chunks until the length is
 * reached, then cut off the surplus.
 */
package com.zenteria.android.resources.utils;

import com.google.common.io.BaseEncoding;

import java.security.SecureRandom;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.Validate;

public class RandomStrings {

  private final static SecureRandom RANDOM = new SecureRandom();

  public static String randomAlphanumeric(int length) {
    StringBuilder builder = new StringBuilder();

    // A zero or negative length makes Validate throw IllegalArgumentException before any
    // randomness is drawn.
    Validate.isTrue(length > 0);

    String randomAlphanumeric;
    // Whole chunks are added until there are at least length characters. The surplus is then cut
    // off, so the result has exactly length characters.
    while (builder.length() < length) {
      builder = builder.reverse();
      randomAlphanumeric = randomAlphanumeric();
      builder.append(randomAlphanumeric);
    }

    return builder.reverse().substring(0, length);
  }

  public static String randomNumeric(int length) {
    StringBuilder builder = new StringBuilder();

    Validate.isTrue(length > 0);

    String randomNumeric;
    while (builder.length() < length) {
      builder = builder.reverse();
      randomNumeric = randomNumeric();
      builder.append(randomNumeric);
    }

    return builder.reverse().substring(0, length);
  }

  private static String randomAlphanumeric() {
    // 255 is a multiple of 3, so the Base64 text is exactly 340 characters and has no '=' padding;
    // only '+' and '/' are removed.
    final byte[] bytes = new byte[255];
    RANDOM.nextBytes(bytes);
    final String encoded = BaseEncoding.base64().encode(bytes);
    return RegExUtils.removeAll(encoded, REGEX);
  }

  private static String randomNumeric() {
    return String.valueOf(Math.abs(RANDOM.nextLong()));
  }

  private static final String REGEX = "[+=/]";
}

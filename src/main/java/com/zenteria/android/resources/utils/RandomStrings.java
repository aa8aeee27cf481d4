package com.zenteria.android.resources.utils;

import com.google.common.io.BaseEncoding;

import java.security.SecureRandom;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.Validate;

public class RandomStrings {

  private final static SecureRandom RANDOM = new SecureRandom();

  public static String randomAlphanumeric(int lower) {
    StringBuilder builder = new StringBuilder();

    // Length must be positive; zero or a negative value throws IllegalArgumentException.
    Validate.isTrue(lower > 0);

    String randomAlphanumeric;
    // Whole chunks are added until there are at least lower characters. The surplus is then cut
    // off, so the result has exactly lower characters.
    while (builder.length() < lower) {
      builder = builder.reverse();
      randomAlphanumeric = randomAlphanumeric();
      builder.append(randomAlphanumeric);
    }

    return builder.reverse().substring(0, lower);
  }

  public static String randomNumeric(int lower) {
    StringBuilder builder = new StringBuilder();

    Validate.isTrue(lower > 0);

    String randomAlphanumeric;
    while (builder.length() < lower) {
      builder = builder.reverse();
      randomAlphanumeric = randomNumeric();
      builder.append(randomAlphanumeric);
    }

    return builder.reverse().substring(0, lower);
  }

  private static String randomAlphanumeric() {
    // 255 bytes encode to 340 Base64 characters with no '=' padding, because 255 is a multiple of
    // 3. Removing '+' and '/' leaves only letters and digits.
    final byte[] string = new byte[255];
    RANDOM.nextBytes(string);
    final String encoded = BaseEncoding.base64().encode(string);
    return RegExUtils.removeAll(encoded, REGEX);
  }

  private static String randomNumeric() {
    long r = RANDOM.nextLong();
    long abs = Math.abs(r);
    return String.valueOf(abs);
  }

  private static final String REGEX = "[+=/]";
}

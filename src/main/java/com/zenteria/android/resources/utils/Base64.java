package com.zenteria.android.resources.utils;

import com.google.common.io.BaseEncoding;

/**
 * URL-safe Base64 without padding, the form of JWT parts. Text is taken and given as UTF-8.
 */
public final class Base64 {

    private static final BaseEncoding ENCODING = BaseEncoding.base64Url().omitPadding();

    private Base64() {
    }

    public static String encode(byte[] bytes) {
        return ENCODING.encode(bytes);
    }

    public static String encode(String text) {
        return encode(text.getBytes(LocalConstants.UTF8));
    }

    public static String decode(String encoded) {
        return new String(decodeToBytes(encoded), LocalConstants.UTF8);
    }

    /**
     * Throws IllegalArgumentException when the text is not URL-safe Base64.
     */
    public static byte[] decodeToBytes(String encoded) {
        return ENCODING.decode(encoded);
    }
}

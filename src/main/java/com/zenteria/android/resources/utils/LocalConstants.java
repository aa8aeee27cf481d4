/*
 * Holds shared constants: the UTF-8 charset and an English, United States default locale.
 */
package com.zenteria.android.resources.utils;

import java.nio.charset.Charset;
import java.util.Locale;

public final class LocalConstants {

  public final static Charset UTF8 = Charset.forName("UTF-8");

  public static final Locale DEFAULT_LOCALE = new Locale("en", "US");
}

package com.zenteria.zenteria.utils;

import java.util.Locale;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

public final class LocalUtils {

    private LocalUtils() {
    }

    /**
     * True only when every value is non-null.
     */
    public static boolean notNull(Object... values) {
        return ObjectUtils.allNotNull(values);
    }

    /**
     * Trimmed and lower-cased with a fixed locale, so device language settings cannot change the
     * address; null stays null.
     */
    public static String getNormalizedEmail(String email) {
        return StringUtils.lowerCase(StringUtils.trim(email), Locale.ENGLISH);
    }
}

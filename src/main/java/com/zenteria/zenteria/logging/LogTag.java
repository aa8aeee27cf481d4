/*
 * Holds a shared log message prefix for the app reset flow.
 */
package com.zenteria.zenteria.logging;

public class LogTag {
    public static final String APP_RESET_TAG = "App reset flow:";
}

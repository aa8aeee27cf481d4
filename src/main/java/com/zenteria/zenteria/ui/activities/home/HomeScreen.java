/*
 * Names the three screens the home area can show.
 */
package com.zenteria.zenteria.ui.activities.home;

public enum HomeScreen {
    HOME,
    SCANNER,
    CODES;
}

/*
 * Reads the SettingsScreen stored under a fixed Bundle key, giving null when the key is absent.
 */
package com.zenteria.zenteria.ui.activities.settings.utils;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.ui.activities.settings.SettingsScreen;

public class SettingsScreenParser {

    public static SettingsScreen getFromBundle(@NonNull Bundle bundle) {
        return (SettingsScreen) bundle.getSerializable("settings_screen_key");
    }

}

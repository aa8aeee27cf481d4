/*
 * Handles what the settings activity hands back. Only a RESULT_OK result with intent data is
 * processed. A trusonafication parsed from that intent is started with customizations for the
 * activity's region. Otherwise the screen stored under "returning-from-key" is read, and only
 * ES_TO_EX reaches the callback. isSettingsResult lets the caller route activity results here.
 */
package com.zenteria.zenteria.ui.activities.home.delagates;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;
import com.zenteria.zenteria.ui.activities.settings.SettingsScreen;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsResultDelegate {

    private static final Logger logger = LoggerFactory.getLogger(SettingsResultDelegate.class);

    private SettingsResultCallback settingsResultCallback;
    private Zenteria zenteria;

    public SettingsResultDelegate(Zenteria zenteria, SettingsResultCallback settingsResultCallback) {
        this.zenteria = zenteria;
        this.settingsResultCallback = settingsResultCallback;
    }

    /**
     * A cancelled result or null data does nothing.
     */
    public void handleSettingsResult(int result, @Nullable Intent data, BaseActivity activity) {
        if (result == Activity.RESULT_OK && data != null) {

            Trusonafication trusonafication = parseTrusonafication(data);

            if (trusonafication != null) {
                zenteria.startTrusonaficationActivity(
                        activity,
                        trusonafication,
                        new TrusonaficationCustomizations(activity.getRegion())
                );
            } else {
                handleReturn(parseReturningFromScreen(data));
            }
        }
    }

    public boolean isSettingsResult(int requestCode) {
        // request code the settings screen is started with
        return requestCode == SettingsActivity.SETTINGS_ACTIVITY_REQUEST_CODE;
    }

    /**
     * An IllegalArgumentException from the parser is logged and becomes null, which sends
     * handleSettingsResult to the returning-screen path.
     */
    private Trusonafication parseTrusonafication(Intent data) {
        Trusonafication trusonafication;

        try {
            trusonafication = TrusonaficationParser.getFromIntent(data);
        } catch (IllegalArgumentException e) {
            trusonafication = null;

            logger.error("Trusonafication not present in intent data");
        }

        return trusonafication;
    }

    /**
     * A missing extra gives null, for which handleReturn does nothing.
     */
    private SettingsScreen parseReturningFromScreen(Intent data) {
        SettingsScreen returningFrom = null;

        if (data.hasExtra("returning-from-key")) {
            returningFrom = (SettingsScreen) data.getSerializableExtra("returning-from-key");
        }

        return returningFrom;
    }

    /**
     * Reference comparison on the enum, so a null screen falls through without a callback.
     */
    private void handleReturn(@Nullable SettingsScreen screen) {
        if (screen == SettingsScreen.ES_TO_EX) {
            settingsResultCallback.onExitEssentialToExecutiveFlow();
        }
    }

    public interface SettingsResultCallback {
        void onExitEssentialToExecutiveFlow();
    }
}

/*
 * Handles the result of a trusonafication screen opened from settings. Every trusonafication that
 * comes back is passed to the session handler, and every failure ends in the finishing generic
 * error dialog.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.content.Intent;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.ui.activity.TrusonaficationActivity;
import com.zenteria.zenteria.session.delegates.SessionTrusonaficationHandler;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static android.app.Activity.RESULT_OK;

public class SettingsTrusonaficationDelegate implements TrusonaficationDelegate {
    private static final Logger logger = LoggerFactory.getLogger(SettingsTrusonaficationDelegate.class);
    private SettingsActivity settingsActivity;
    private SessionTrusonaficationHandler sessionTrusonaficationHandler;

    public SettingsTrusonaficationDelegate(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        this.sessionTrusonaficationHandler = new SessionTrusonaficationHandler(settingsActivity);
    }

    @Override
    public void handleTrusonaficationOutcome(int requestCode, int resultCode, Intent data) {
        // Wrong request code, non-OK result or missing data are reported through handleError with
        // a RuntimeException.
        if (requestCode != TrusonaficationActivity.TRUSONAFICATION_ACTIVITY_REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            handleError(new RuntimeException("Invalid request code or result data."));
            return;
        }
        Trusonafication trusonafication = trusonaficationFromIntent(data);
        // No status check is done here, and every status, accepted or not, is left to the session
        // handler.
        if (trusonafication != null) {
            handleSessionTrusonafication(trusonafication);
        }
        else {
            handleError(new IllegalArgumentException());
        }
    }

    private void handleSessionTrusonafication(Trusonafication trusonafication) {
        logger.debug("Handling a session trusonafication");
        sessionTrusonaficationHandler.onTrusonaficationResult(trusonafication.getStatus());
    }

    /**
     * Both arguments are ignored, so every error looks the same to the user and closes with the
     * finishing dialog.
     */
    @Override
    public void handleError(Trusonafication trusonafication, Throwable throwable) {
        settingsActivity.displayFinishingGenericErrorDialog();
    }
}

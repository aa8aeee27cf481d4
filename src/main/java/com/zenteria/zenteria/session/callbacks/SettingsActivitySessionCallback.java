/*
 * Handles session results for the settings screen. A created session has its trusonafication id
 * recorded in runtime data, and then the SDK's trusonafication activity starts from the settings
 * screen with region-specific customizations. Authorization stores the returned token and secret
 * on the activity's secure device and signals the refresh. Either error resumes the activity's
 * polling and shows its finishing error dialog.
 */
package com.zenteria.zenteria.session.callbacks;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionResponse;
import com.zenteria.zenteria.session.SessionCallbacks;
import com.zenteria.zenteria.ui.activities.settings.SettingsActivity;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsActivitySessionCallback implements SessionCallbacks, DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(SettingsActivitySessionCallback.class);

    private SettingsActivity settingsActivity;
    private Zenteria zenteria;

    public SettingsActivitySessionCallback(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
        this.zenteria = new ZenteriaProvider(settingsActivity.getRegion()).zenteria();
    }

    @Override
    public void onSessionCreated(SessionResponse sessionResponse) {

        logger.debug("@onSessionCreated in SettingsActivitySessionCallbacks");

        UUID trusonaficationId = sessionResponse.getTrusonaficationId();

        // The id is stored before the trusonafication activity starts, so it is already set when
        // that screen opens.
        RuntimeData.getInstance().setSessionTrusonaficationId(trusonaficationId);
        // The region passed to the customizations is the same one used to build the SDK instance
        // in the constructor.
        zenteria.startTrusonaficationActivity(settingsActivity, trusonaficationId, new TrusonaficationCustomizations(settingsActivity.getRegion()));
    }

    @Override
    public void onSessionCreationError(Throwable throwable) {
        logger.debug("@onSessionCreationError in SettingsActivitySessionCallbacks");
        // Both error paths take the same two steps in the same order: resume polling, then show
        // the dialog.
        settingsActivity.resumePolling();
        settingsActivity.displayFinishingGenericErrorDialog();
    }

    @Override
    public void onSessionAuthorized(AuthorizationResponse authorizationResponse) {

        logger.debug("@onSessionAuthorized in HomeActivitySessionCallbacks");
        // Both values come from the authorization response, and onSessionTokenRefreshed runs only
        // after both are set.
        settingsActivity.getSecureDevice().setToken(authorizationResponse.getToken());
        settingsActivity.getSecureDevice().setSecret(authorizationResponse.getSecret());
        settingsActivity.onSessionTokenRefreshed();

    }

    @Override
    public void onSessionAuthorizationError(Throwable throwable) {
        logger.debug("@onSessionAuthorizationError in HomeActivitySessionCallbacks");
        settingsActivity.resumePolling();
        settingsActivity.displayFinishingGenericErrorDialog();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Drops the reference to the destroyed activity.
        settingsActivity = null;
    }
}

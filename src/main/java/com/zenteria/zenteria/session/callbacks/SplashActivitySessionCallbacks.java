/*
 * Handles session results for the splash screen. A created session stores its trusonafication id
 * and starts the SDK's trusonafication activity. An authorization saves the returned token and
 * secret and tells the activity that the token was refreshed. Both error callbacks only log, so a
 * failure leaves the splash UI unchanged. The activity reference is cleared when its lifecycle
 * reaches onDestroy.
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
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SplashActivitySessionCallbacks implements SessionCallbacks, DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(SplashActivitySessionCallbacks.class);

    private SplashActivity splashActivity;
    private Zenteria zenteria;

    SplashActivitySessionCallbacks(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
        this.zenteria = new ZenteriaProvider(splashActivity.getRegion()).zenteria();
        splashActivity.getLifecycle().addObserver(this);
    }

    @Override
    public void onSessionCreated(SessionResponse sessionResponse) {

        logger.debug("@onSessionCreated in SplashActivitySessionCallbacks");

        UUID trusonaficationId = sessionResponse.getTrusonaficationId();

        // Stored before the trusonafication activity starts, so the id is already set when that
        // screen opens.
        RuntimeData.getInstance().setSessionTrusonaficationId(trusonaficationId);
        // The customizations use the splash activity's region, the same region used to build the
        // SDK instance in the constructor.
        zenteria.startTrusonaficationActivity(splashActivity, trusonaficationId, new TrusonaficationCustomizations(splashActivity.getRegion()));
    }

    @Override
    public void onSessionCreationError(Throwable throwable) {
        // Only logs: no polling is resumed and no dialog is shown, unlike the home and settings
        // variants.
        logger.debug("@onSessionCreationError in SplashActivitySessionCallbacks");
    }

    @Override
    public void onSessionAuthorized(AuthorizationResponse authorizationResponse) {

        logger.debug("@onSessionAuthorized in SplashActivitySessionCallbacks");
        // Same order as the other variants: token, then secret, then the refresh notice.
        splashActivity.getSecureDevice().setToken(authorizationResponse.getToken());
        splashActivity.getSecureDevice().setSecret(authorizationResponse.getSecret());
        splashActivity.onSessionTokenRefreshed();

    }

    @Override
    public void onSessionAuthorizationError(Throwable throwable) {
        // Like the creation error, an authorization failure is only logged here.
        logger.debug("@onSessionAuthorizarionError in SplashActivitySessionCallbacks");
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Registration in the constructor makes this run when the splash activity is destroyed.
        splashActivity = null;
    }
}

/*
 * Reacts to session results while the home screen is showing. A created session only records its
 * trusonafication id in the shared runtime data and leaves the rest to polling. An authorization
 * writes the returned token and secret into the activity's secure device and tells the activity
 * they were refreshed. Both error paths post an event to resume trusonafication polling and show a
 * generic error dialog, and a creation error first leaves the emails screen if it is on top. The
 * activity reference is cleared when its lifecycle reaches onDestroy.
 */
package com.zenteria.zenteria.session.callbacks;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.sdk.Zenteria;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionResponse;
import com.zenteria.zenteria.session.SessionCallbacks;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;
import com.zenteria.zenteria.ui.activities.home.fragments.emails.MyEmailsFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class HomeActivitySessionCallbacks implements SessionCallbacks, DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(HomeActivitySessionCallbacks.class);

    private HomeActivity homeActivity;
    private Zenteria zenteria;

    HomeActivitySessionCallbacks(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        this.zenteria = new ZenteriaProvider(homeActivity.getRegion()).zenteria();
        homeActivity.getLifecycle().addObserver(this);
    }

    @Override
    public void onSessionCreated(SessionResponse sessionResponse) {

        logger.debug("@onSessionCreated in HomeActivitySessionCallbacks");

        // Stored in the RuntimeData singleton so other code can read this id; unlike the splash
        // and settings variants, no trusonafication screen is started here.
        RuntimeData.getInstance().setSessionTrusonaficationId(sessionResponse.getTrusonaficationId());
        logger.debug("Polling will handle the trusonafication");

    }

    @Override
    public void onSessionCreationError(Throwable throwable) {
        logger.debug("@onSessionCreationError in HomeActivitySessionCallbacks");
        // Posted on the default EventBus so listeners restart trusonafication polling after the
        // failed attempt.
        EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        // Backs out of the emails screen before the dialog, so the error shows over the previous
        // screen.
        if (emailsFragmentShowing()) {
            returnFromEmailFragment();
        }

        // display generic error
        homeActivity.displayGenericErrorDialog();
    }

    @Override
    public void onSessionAuthorized(AuthorizationResponse authorizationResponse) {

        logger.debug("@onSessionAuthorized in HomeActivitySessionCallbacks");
        // The token is written before the secret, and the refresh notice runs only after both are
        // stored.
        homeActivity.getSecureDevice().setToken(authorizationResponse.getToken());
        homeActivity.getSecureDevice().setSecret(authorizationResponse.getSecret());
        homeActivity.onSessionTokenRefreshed();


    }

    @Override
    public void onSessionAuthorizationError(Throwable throwable) {
        logger.debug("@onSessionAuthorizarionError in HomeActivitySessionCallbacks");
        // Same two steps as the creation error, without the emails-screen check.
        EventBus.getDefault().post(Event.RESUME_TRUSONAFICATION_POLLING);
        homeActivity.displayGenericErrorDialog();

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Cleared so this object no longer holds the destroyed activity.
        homeActivity = null;
    }

    private boolean emailsFragmentShowing() {
        List<Fragment> fragmentList = homeActivity.getSupportFragmentManager().getFragments();
        // Only the first fragment in the manager's list is checked, and an empty list counts as
        // not showing.
        return fragmentList.size() > 0 && fragmentList.get(0) instanceof MyEmailsFragment;
    }

    private void returnFromEmailFragment() {
        homeActivity.onBackPressed();
    }
}

/*
 * Provides callbacks that do nothing but log which event arrived. The factory returns them for a
 * null activity, and SessionProvider switches to them after its activity is destroyed, so late
 * reports reach no screen. No state is kept, so any number of instances behave the same.
 */
package com.zenteria.zenteria.session.callbacks;

import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionResponse;
import com.zenteria.zenteria.session.SessionCallbacks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class NullSessionCallbacks implements SessionCallbacks {

    private static final Logger logger = LoggerFactory.getLogger(NullSessionCallbacks.class);

    @Override
    public void onSessionCreated(SessionResponse sessionResponse) {
        logger.debug("@onSessionCreated in NullSessionCallbacks");
    }

    @Override
    public void onSessionCreationError(Throwable throwable) {
        logger.debug("@onSessionCreationError in NullSessionCallbacks");
    }

    @Override
    public void onSessionAuthorized(AuthorizationResponse authorizationResponse) {
        logger.debug("@onSessionAuthorized in NullSessionCallbacks");
    }

    @Override
    public void onSessionAuthorizationError(Throwable throwable) {
        logger.debug("@onSessionAuthorizarionError in NullSessionCallbacks");
    }
}

/*
 * Receives the outcome of each session step that SessionProvider runs: a created session or its
 * error, and an authorization or its error.
 */
package com.zenteria.zenteria.session;

import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionResponse;

public interface SessionCallbacks {
    void onSessionCreated(SessionResponse sessionResponse);
    void onSessionCreationError(Throwable e);
    void onSessionAuthorized(AuthorizationResponse authorizationResponse);
    void onSessionAuthorizationError(Throwable e);

}

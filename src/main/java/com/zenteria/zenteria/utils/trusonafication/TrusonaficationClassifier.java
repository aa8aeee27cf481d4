/*
 * Decides whether a trusonafication is the one tied to the current session by comparing its id
 * with the session id kept in RuntimeData.
 */
package com.zenteria.zenteria.utils.trusonafication;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.cache.RuntimeData;

import java.util.UUID;

public class TrusonaficationClassifier {

    public boolean isSessionTrusonafication(Trusonafication trusonafication) {
        UUID currentSessionTrusonaficationId = RuntimeData.getInstance().getSessionTrusonaficationId();

        // A null argument yields false, and so does a null session id.
        return trusonafication != null && trusonafication.getId().equals(currentSessionTrusonaficationId);
    }
}

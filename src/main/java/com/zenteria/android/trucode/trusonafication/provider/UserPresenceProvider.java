/*
 * Contract for testing whether a user-presence prompt is possible and starting one for a
 * trusonafication.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import com.zenteria.android.resources.models.Trusonafication;

public interface UserPresenceProvider {

    boolean canPromptForUserPresence();

    void promptForUserPresence(final Trusonafication trusonafication);
}

/*
 * Callback that receives the outcome of a user presence check.
 */
package com.zenteria.android.trucode.trusonafication.v2.listeners;

import com.zenteria.android.trucode.trusonafication.UserPresence;

public interface PresenceCheckResultListener {

    void onPresenceCheckResult(UserPresence userPresence);
}

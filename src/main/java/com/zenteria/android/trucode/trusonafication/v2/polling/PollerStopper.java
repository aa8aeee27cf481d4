/*
 * Minimal handle for stopping a poller without exposing the rest of it.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

public interface PollerStopper {
    void stop();
}

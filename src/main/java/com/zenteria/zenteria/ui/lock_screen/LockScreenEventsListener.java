package com.zenteria.zenteria.ui.lock_screen;

/**
 * Outcome of a credential check that LockScreenCredentials started, with the request code passed
 * to it.
 */
public interface LockScreenEventsListener {

    void onCredentialsConfirmed(int requestCode);

    /**
     * The user asked for the device lock screen instead of the biometric prompt.
     */
    void onAlternativeLockScreenRequested(int requestCode);

    void onLockScreenDismissed();
}

package com.zenteria.zenteria.ui.lock_screen;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Reads the result of the device lock screen that LockScreenCredentials started. RESULT_OK
 * confirms the credentials for that request code; any other result means the user left the lock
 * screen without confirming.
 */
public class LockScreenResultHandler {

    private final LockScreenEventsListener listener;

    public LockScreenResultHandler(@NonNull LockScreenEventsListener listener) {
        this.listener = listener;
    }

    public void handleResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            listener.onCredentialsConfirmed(requestCode);
        } else {
            listener.onLockScreenDismissed();
        }
    }
}

package com.zenteria.zenteria.ui.lock_screen;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.utils.biometric.Biometric;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Asks the user to confirm their credentials: through the biometric prompt when the device can
 * authenticate that way, otherwise through the device lock screen. The biometric outcome reaches the
 * activity as a BiometricEventListener; the lock screen's comes back to its onActivityResult with
 * the same request code, for LockScreenResultHandler.
 */
public class LockScreenCredentials {

    private static final Logger logger = LoggerFactory.getLogger(LockScreenCredentials.class);

    private final KeyguardManager keyguardManager;
    private final Biometric biometric;

    public LockScreenCredentials(@NonNull KeyguardManager keyguardManager, @NonNull Biometric biometric) {
        this.keyguardManager = keyguardManager;
        this.biometric = biometric;
    }

    public <A extends Activity & LockScreenEventsListener> void confirm(A activity, int requestCode) {
        if (biometric.isAuthenticationAvailable()) {
            biometric.showBiometricDialog(activity.getString(R.string.app_name),
                    null,
                    activity.getString(R.string.biometric_prompt_negative_button_label),
                    requestCode);
        } else {
            confirmViaNativePrompt(activity, requestCode);
        }
    }

    /**
     * Without a secure lock screen there is nothing to confirm with, and the listener is told that
     * the lock screen was dismissed.
     */
    public <A extends Activity & LockScreenEventsListener> void confirmViaNativePrompt(A activity, int requestCode) {
        final Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(activity.getString(R.string.app_name), null);

        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            logger.warn("No secure lock screen to confirm credentials with");
            activity.onLockScreenDismissed();
        }
    }

    public void cancelBiometricAuthentication() {
        biometric.cancelAuthentication();
    }
}

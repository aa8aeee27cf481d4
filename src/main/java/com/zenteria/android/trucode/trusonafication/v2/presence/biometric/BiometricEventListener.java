/*
 * Receives Biometric's mapped errors with their message text, or its success signal.
 */
package com.zenteria.android.trucode.trusonafication.v2.presence.biometric;

public interface BiometricEventListener {

    void onBiometricError(BiometricErrorCode errorCode, String message);
    void onSuccessfulBiometricAuth();

}

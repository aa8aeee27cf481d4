package com.zenteria.zenteria.utils.biometric;

/**
 * Callback methods to handle biometric authentication events
 */

public interface BiometricEventListener {

    /**
     * requestCode is the one passed to showBiometricDialog; errorData is the system error text.
     */
    void onError(int requestCode, BiometricErrorCode errorCode, String errorData);

    void onSuccessfulAuth(int requestCode);
}

package com.zenteria.zenteria.utils.biometric;

/**
 * Listener-facing error kinds, translated from BiometricPrompt error codes.
 */
public enum BiometricErrorCode {
    CANCELLED,
    TIME_OUT,
    TOO_MANY_ATTEMPTS,
    ALTERNATIVE_METHOD_REQUESTED, // eg, "use PIN" option
    GENERIC_ERROR
}

/*
 * Outcomes of biometric errors, independent of the BiometricPrompt error codes they map from.
 */
package com.zenteria.android.trucode.trusonafication.v2.presence.biometric;

public enum BiometricErrorCode {

    CANCELLED,
    TIME_OUT,
    TOO_MANY_ATTEMPTS,
    GENERIC_ERROR,
    UNAVAILABLE_SENSOR,
    ALTERNATIVE_METHOD_REQUESTED

}

/*
 * Checked exception for a device without a PIN, pattern, password or biometrics enabled.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class UnavailableDeviceSecurityException extends TrusonaficationException {
    public UnavailableDeviceSecurityException() {
        super("You must enable pin/pattern/password/biometrics on your device");
    }
}

/*
 * Checked exception with a fixed message for an identity document judged invalid.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class InvalidIdentityDocumentException extends TrusonaficationException {
    public InvalidIdentityDocumentException() {
        super("Invalid Identity document presented");
    }
}

/*
 * Checked exception reported by AcceptCallback when an identity document was required.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class RequiredIdentityDocumentException extends TrusonaficationException {
    public RequiredIdentityDocumentException() {
        super("Identity document required");
    }
}

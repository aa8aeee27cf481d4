/*
 * Checked exception with a fixed message for a failure while fetching a trusonafication.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class TrusonaficationFetchingException extends TrusonaficationException {
    public TrusonaficationFetchingException() {
        super("There was a problem fetching a trusonafication");
    }
}

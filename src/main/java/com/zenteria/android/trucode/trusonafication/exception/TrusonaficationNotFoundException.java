/*
 * Checked exception with a fixed message when no trusonafication could be found.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class TrusonaficationNotFoundException extends TrusonaficationException {
    public TrusonaficationNotFoundException() {
        super("Unable to find a trusonafication");
    }
}

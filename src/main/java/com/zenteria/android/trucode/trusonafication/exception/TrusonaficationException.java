/*
 * Base checked exception; each subclass here supplies a fixed message.
 */
package com.zenteria.android.trucode.trusonafication.exception;

public class TrusonaficationException extends Exception {
    public TrusonaficationException(String message) {
        super(message);
    }
}

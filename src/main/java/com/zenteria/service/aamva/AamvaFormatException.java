package com.zenteria.service.aamva;

/**
 * Checked failure for text that cannot be read as an AAMVA licence: no data, a header without a
 * supported version, or, in strict mode, an issuer that is not a known AAMVA jurisdiction.
 */
public class AamvaFormatException extends Exception {

    private static final long serialVersionUID = 3318046912475361092L;

    public AamvaFormatException(String message) {
        super(message);
    }

    public AamvaFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}

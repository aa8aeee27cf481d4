/*
 * Contract for trusonafication delegates: handle an activity result, handle an error with or
 * without a trusonafication, and parse one from an Intent.
 */
package com.zenteria.zenteria.api.trusonafication;

import android.content.Intent;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;

import org.apache.commons.lang3.Validate;

interface TrusonaficationDelegate {

    void handleTrusonaficationOutcome(int requestCode, int result, final Intent data);

    default void handleError(Throwable throwable) {
        handleError(null, throwable);
    }

    void handleError(final Trusonafication trusonafication, final Throwable throwable);

    default Trusonafication trusonaficationFromIntent(Intent data) {
        try {
            // Validate.notNull throws on a null parser result, and the catch turns that and any
            // parse exception into null.
            return Validate.notNull(TrusonaficationParser.getFromIntent(data));
        } catch (Exception e) {
            return null;
        }
    }
}

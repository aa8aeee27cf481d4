/*
 * Tests whether a private key is usable by signing a fixed sample string through the shared
 * Signer. canSign returns true when a non-empty signature comes back. When signing throws, the
 * result is false, unless userAuthCheck is false and the stack trace text names the keystore's
 * UserNotAuthenticatedException, in which case the key still counts as usable.
 */
package com.zenteria.android.resources.crypto;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;

import java.security.PrivateKey;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SigningProvider {

    private static final String PROBE_DATA = "data";
    private static final String USER_NOT_AUTHENTICATED_EXCEPTION = "android.security.keystore.UserNotAuthenticatedException";
    private static final Logger logger = LoggerFactory.getLogger(SigningProvider.class);

    private Signer signer = Signer.getInstance();

    /**
     * Searches the full printed stack trace, including "Caused by" sections, so the exception is
     * found even when Signer has wrapped it, without a compile-time reference to the class.
     */
    private boolean stackContainsUserNotAuthenticatedException(Throwable throwable) {
        return ExceptionUtils
                .getStackTrace(throwable)
                .contains(USER_NOT_AUTHENTICATED_EXCEPTION);
    }

    public boolean canSign(@NonNull PrivateKey privateKey, boolean userAuthCheck) {
        Validate.notNull(privateKey);

        boolean canSign = false;

        try {
            logger.debug("@canSign({} PrivateKey)", privateKey.getAlgorithm());

            String signature = signer.signData(privateKey, PROBE_DATA);

            canSign = signature.length() > 0;
        } catch (Exception e) {
            // Signer wraps its failures, so the cause is logged when there is one, otherwise the
            // exception itself.
            Throwable possibleCause = Optional.fromNullable(e.getCause()).or(e);
            logger.warn("Oops!", possibleCause);

            // a key that only lacks user authentication still counts as usable
            if(!userAuthCheck) {
                // When userAuthCheck is true, every exception leaves the result false.
                canSign = stackContainsUserNotAuthenticatedException(e);
            }
        }

        logger.debug("@canSign({} PrivateKey) => {}", privateKey.getAlgorithm(), canSign ? "Yes" : "No");

        return canSign;
    }
}

/*
 * Static shortcuts that fetch the private or public half of the device key pair for an alias. Each
 * call builds a fresh BasicKeyStore and initializes it with WEAK strength, which creates the pair
 * only if the alias has none. It then reads the key from the store.
 */
package com.zenteria.android.resources.crypto;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.common.base.Optional;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.PublicKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CryptoHelper {
    private final static Logger logger = LoggerFactory.getLogger(CryptoHelper.class);

    public static Optional<PrivateKey> getPrivateKey(final @NonNull Context context,
                                                     final @NonNull String keyPairAlias)
        throws GeneralSecurityException, IOException {
        logger.trace("@getPrivateKey(Context, String) keyPairAlias = {}", keyPairAlias);
        logger.debug("@getPrivateKey(Context, String)");
        TruKeyStore keyStore = new BasicKeyStore(keyPairAlias);
        // initialize logs rather than throws on failure, so a pair that could not be created shows
        // up only through the lookup that follows.
        keyStore.initialize(context);

        return keyStore.getPrivateKey();
    }

    public static Optional<PublicKey> getPublicKey(final @NonNull Context context,
                                                   final @NonNull String keyPairAlias)
        throws GeneralSecurityException, IOException {
        logger.trace("@getPublicKey(Context, String) keyPairAlias = {}", keyPairAlias);
        logger.debug("@getPublicKey(Context, String)");
        TruKeyStore keyStore = new BasicKeyStore(keyPairAlias);
        keyStore.initialize(context);

        return keyStore.getPublicKey();
    }
}

/*
 * Creates an RSA key pair inside the Android Keystore under KEY_PAIR_ALIAS and reports whether it
 * came out keystore-held. generateKeys builds the spec, generates the pair, then checks the
 * result. Any failure it catches is logged and ends as false instead of an exception.
 */
package com.zenteria.zenteria.crypto.keys;

import android.annotation.TargetApi;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.security.auth.x500.X500Principal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class KeyPairGeneratorHelper {

    private static final Logger logger = LoggerFactory.getLogger(KeyPairGeneratorHelper.class);

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    static boolean generateKeys() {
        boolean generated = false;
        try {
            KeyPairGenerator keyGenerator = KeyPairGenerator.getInstance(KeyConstants.RSA_ALGORITHM, KeyConstants.DEFAULT_KEY_STORE);
            keyGenerator.initialize(getKeyGenParameterSpec());
            // Generate the key pair object
            final KeyPair keyPair = keyGenerator.generateKeyPair();
            // Keystore-held private keys return null from getEncoded while the public key encodes
            // normally. So true means a private key exists, cannot be exported, and has a readable
            // public half.
            generated = keyPair.getPrivate() != null && keyPair.getPrivate().getEncoded() == null && keyPair.getPublic().getEncoded() != null;
            if (generated) {
                logger.debug("private & public key-pair successfully generated");
            } else {
                logger.warn("private & public key-pair *NOT* generated");
            }
        } catch (GeneralSecurityException e) {
            // Only this branch also reports to SentryWrapper.
            SentryWrapper.getInstance().capture(new RuntimeException("Unable to generate keys for device", e));
            logger.error("Oops!", e);
        } catch (NullPointerException | IllegalStateException e) {
            logger.warn("Device must have a password, pin or pattern lock screen in order to create key pair!");
            logger.error("Oops!", e);
        }
        return generated;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static KeyGenParameterSpec getKeyGenParameterSpec() {
        // The key may encrypt, decrypt, sign and verify, with no user authentication needed.
        // Validity runs from the epoch to 36500 days ahead, i.e. 36500 × 86,400,000 =
        // 3,153,600,000,000 ms added to the current time.
        return new KeyGenParameterSpec.Builder(KeyConstants.KEY_PAIR_ALIAS, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setCertificateSubject(new X500Principal(KeyConstants.ZENTERIA_DISTINGUISHED_NAME))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setKeySize(KeyConstants.KEY_SIZE)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setKeyValidityStart(new Date(0))
                .setKeyValidityEnd(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(36500L)))
                .setCertificateSerialNumber(BigInteger.ONE)
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setRandomizedEncryptionRequired(true)
                .setUserAuthenticationRequired(false)
                .build();
    }
}

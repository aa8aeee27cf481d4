/*
 * Creates the device key pair for a given alias in the platform key store, once. initialize first
 * checks whether the alias already exists. If not, it picks a generator by platform level and
 * lock-screen state: an EC P-256 key from a KeyGenParameterSpec on Marshmallow or newer with a
 * PIN, pattern or password, otherwise an RSA key from the older KeyPairGeneratorSpec. Key strength
 * adds extra protection in both specs, and lookups of the stored pair are inherited from
 * TruKeyStore.
 */
package com.zenteria.android.resources.crypto;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.ECGenParameterSpec;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.RandomUtils;
import org.apache.commons.lang3.Validate;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class BasicKeyStore extends TruKeyStore {
    private final static Logger logger = LoggerFactory.getLogger(BasicKeyStore.class);

    /**
     * Certificate subject set by both spec builders.
     */
    private static final String DISTINGUISHED_NAME = "CN=SDK, OU=Engineering, O=Zenteria, C=US";
    private static final String RSA = "RSA";
    private static final String EC_CURVE = "prime256v1";

    public BasicKeyStore(final String keyPairAlias) {
        // Blank or null aliases are rejected before the base class receives the alias.
        super(Validate.notBlank(keyPairAlias));
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isSecureDeviceForZenteriaSDK(final @NonNull Context context) {
        boolean deviceSecure = false;

        // getSystemService may return null. The method then reports the device as not secure,
        // which sends initialize down the RSA path.
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (keyguardManager != null) {
            deviceSecure = keyguardManager.isDeviceSecure();

            logger.debug("isDeviceSecure => {}", BooleanUtils.toStringYesNo(deviceSecure));
        }
        else {
            logger.warn("keyguardManager is NULL!");
        }

        return deviceSecure;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private KeyGenParameterSpec postMarshmallow(final KeyStrength keyStrength,
                                                final int duration) {
        logger.debug("@postMarshmallow(KeyStrength) => {}", keyStrength);
        // The key serves encryption, decryption, signing and verification, and is valid from the
        // Unix epoch to a century after creation. Only STRONG turns on randomized encryption and
        // user authentication, and duration is passed as the number of seconds each authentication
        // lasts.
        return new KeyGenParameterSpec.Builder(keyPairAlias,
                                               KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
                                               | KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                .setCertificateSubject(new X500Principal(DISTINGUISHED_NAME))
                .setAlgorithmParameterSpec(new ECGenParameterSpec(EC_CURVE))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .setCertificateSerialNumber(BigInteger.valueOf(RandomUtils.nextLong()))
                .setSignaturePaddings("PKCS1")
                .setRandomizedEncryptionRequired(KeyStrength.STRONG.equals(keyStrength))
                .setUserAuthenticationRequired(KeyStrength.STRONG.equals(keyStrength))
                .setKeyValidityStart(new Date(0))
                .setKeyValidityEnd(new Date(DateTime.now().plusYears(100).getMillis()))
                .setUserAuthenticationValidityDurationSeconds(duration).build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private KeyPairGeneratorSpec preMarshmallow(final @NonNull Context context,
                                                final @NonNull KeyStrength keyStrength) {
        logger.debug("@preMarshmallow(Context, KeyStrength) => {}", keyStrength);
        // The serial number is random on each generation, and validity runs from the Unix epoch to
        // a century ahead.
        KeyPairGeneratorSpec.Builder builder = new KeyPairGeneratorSpec.Builder(context)
            .setAlias(keyPairAlias)
            .setSubject(new X500Principal(DISTINGUISHED_NAME))
            .setSerialNumber(BigInteger.valueOf(RandomUtils.nextLong()))
            .setStartDate(new Date(0))
            .setEndDate(new Date(DateTime.now().plusYears(100).getMillis()));

        // STRONG asks the platform to encrypt the stored key; WEAK and any other value, null
        // included, skip it.
        if (KeyStrength.STRONG.equals(keyStrength)) {
            builder = builder.setEncryptionRequired();
        }

        return builder.build();
    }

    @Override protected KeyStore getKeyStore()
        throws GeneralSecurityException, IOException {
        logger.debug("@getKeyStore()");

        // keyStoreProvider comes from the base class. load(null) opens a provider-backed store
        // without an input stream, and this must happen before the store is queried.
        KeyStore keyStore = KeyStore.getInstance(keyStoreProvider);
        keyStore.load(null);

        return keyStore;
    }

    @Override public void initialize(final @NonNull Context context) {
        // The plain form uses WEAK with a duration of 0, so no user authentication is demanded.
        initialize(context, KeyStrength.WEAK, 0);
    }

    @Override public void initialize(final @NonNull Context context,
                                     final @NonNull KeyStrength keyStrength,
                                     final int duration) {
        logger.debug("@initialize(Context, KeyStrength, duration)");
        try {
            // An existing alias is left untouched, so a later call with a different strength or
            // duration does not replace the pair.
            boolean aliasExists = keyAliasExists();

            if (aliasExists) {
                logger.debug("Alias exists");
                logger.trace("Alias {} exists", keyPairAlias);
            } else {
                logger.debug("Alias does *not* exist!");
                logger.trace("Alias {} does *not* exist!", keyPairAlias);

                final KeyPairGenerator generator;

                // isDeviceSecure needs Marshmallow, so older devices go straight to RSA.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isSecureDeviceForZenteriaSDK(context)) {
                        logger.debug("Creating a {} EC key for a marshmallow or newer device that has pin/pattern/password", keyStrength);

                        generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, keyStoreProvider);
                        generator.initialize(postMarshmallow(keyStrength, duration));
                    } else {
                        logger.debug("Creating a {} RSA key for a marshmallow or newer device that does not have pin/pattern/password",
                                     keyStrength);

                        generator = KeyPairGenerator.getInstance(RSA, keyStoreProvider);
                        generator.initialize(preMarshmallow(context, keyStrength));
                    }
                } else {
                    logger.debug("Creating a {} RSA key for a pre-marshmallow device", keyStrength);

                    generator = KeyPairGenerator.getInstance(RSA, keyStoreProvider);
                    generator.initialize(preMarshmallow(context, keyStrength));
                }

                // Generating the pair stores it under the alias in the provider's store, so the
                // returned pair itself is not needed.
                generator.generateKeyPair();
            }
        } catch (GeneralSecurityException | IOException | IllegalStateException exception) {
            // Errors are logged and swallowed, so callers learn of a failure only when a later
            // lookup finds no key.
            logger.error("Unable to create key pair!", exception);
        }
    }
}

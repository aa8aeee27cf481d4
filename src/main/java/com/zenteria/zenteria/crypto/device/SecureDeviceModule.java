/*
 * Dagger module that opens the device's encrypted preference store. It loads a key pair from a
 * TruKeyStore, hashes the public key together with a fixed pepper into a password, and wraps a
 * SecureSharedPreferences file in ZenteriaSecureDevice. One name, SECURE_DEVICE_NAME, selects both
 * the key store entry and the preference file. Without a stored key pair, each step in the chain
 * yields null instead of throwing.
 */
package com.zenteria.zenteria.crypto.device;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.github.rtoshiro.secure.SecureSharedPreferences;
import com.google.common.base.Optional;
import com.zenteria.android.resources.crypto.KeyStrength;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.utils.Base64;
import com.zenteria.android.resources.utils.Digester;
import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

import java.security.PublicKey;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Module
public class SecureDeviceModule {

    /**
     * Appended to the public key before hashing, so changing it changes the password derived for
     * the preference file.
     */
    private static final String PEPPER = "WzmnPgeZNtPoZnMAgD2l0Srp30lcUov5BCWNLLTnD5IuqZKk237MsqBqHZiq43eCIyCVDSKh9OwCJd1WXaCcgkHNP0";
    /**
     * String.format writes the boolean as true or false, so test runs and normal runs get separate
     * names.
     */
    private static final String SECURE_DEVICE_NAME = String.format("a44bca258f7bd046.%s.%s.data", Tests.RUNNING_TESTS, "Zenteria");

    private static final Logger logger = LoggerFactory.getLogger(SecureDeviceModule.class);
    private Context context;

    public SecureDeviceModule(Context context) {
        this.context = context;
    }

    /**
     * Returns a device built from the key pair stored under SECURE_DEVICE_NAME, or null when no
     * such pair exists, so callers must handle null. Test runs (local mode) use the same stored
     * device under their own name, so that a session set by one screen is read by the next.
     */
    @Provides
    @ActivityScope
    SecureDevice provideSecureDevice(PublicKey publicKey) {
        // Builds the device from the key held in the store, through getSecureDevice.
        return getSecureDevice();
    }

    @VisibleForTesting
    public SecureDevice provideSecureDevice() {
        // Passes null as the key for callers outside Dagger.
        return provideSecureDevice(null);
    }

    private PublicKey getSecureDevicePublicKey() {
        final PublicKey signingPublicKey;
        TruKeyStore truKeyStore = new TruKeyStoreProvider().getTruKeyStore(SECURE_DEVICE_NAME);
        truKeyStore.initialize(context, KeyStrength.WEAK, 0);
        if (truKeyStore.getKeyPair().isPresent()) {
            logger.debug("futuristic key-pair found!");
            signingPublicKey = truKeyStore.getKeyPair().get().getPublic();
        } else {
            logger.warn("futuristic key-pair *not* found!");
            signingPublicKey = null;
        }
        return signingPublicKey;
    }

    private SecureDevice getSecureDevice() {
        final SecureDevice secureDevice;
        final Optional<PublicKey> optional = Optional.fromNullable(getSecureDevicePublicKey());
        if (optional.isPresent()) {
            secureDevice = getZenteriaSecureDevice(optional.get());
        } else {
            logger.warn("future public key is null");
            secureDevice = null;
        }
        logger.trace("future-secure-device => {}", secureDevice);
        return secureDevice;
    }

    private SecureDevice getZenteriaSecureDevice(PublicKey publicKey) {
        return new ZenteriaSecureDevice(
                new SecureSharedPreferences(context, getSharedSecretKey(publicKey), SECURE_DEVICE_NAME)
        );
    }

    private String getSharedSecretKey(PublicKey publicKey) {
        // Example: the same stored public key gives the same Base64 text and therefore the same
        // SHA-256 hash on every start, which lets values written earlier be read back.
        // Validate.notNull throws NullPointerException on null, but getSecureDevice only passes a
        // key that is present.
        return Digester.toSha256(
                String.format("%s%s", Base64.encode(Validate.notNull(publicKey).getEncoded()), PEPPER)
        );
    }
}

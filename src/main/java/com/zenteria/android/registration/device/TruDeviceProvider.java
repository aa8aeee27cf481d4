/*
 * Supplies the device side of registration from the key store. getDevice first removes a
 * deprecated auth key, then initializes three keys under fixed aliases: a weak device key and two
 * strong auth keys, each with its own duration argument. It packs their public JWKs, the platform
 * and the package name into a Device. The device identifier is the JWK thumbprint of the public
 * key under the device alias, so it is available only once that key exists. The Context is passed
 * to key initialization and read for the package name, and both destroy and resetContext clear it.
 */
package com.zenteria.android.registration.device;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.crypto.JsonWebKey;
import com.zenteria.android.resources.crypto.KeyStrength;
import com.zenteria.android.resources.crypto.SigningProvider;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.models.Device;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.text.ParseException;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class TruDeviceProvider implements DeviceProvider {

    /**
     * Keys are stored under these fixed aliases. Changing one leaves keys under the old name in
     * place, and changing DEVICE_ALIAS also changes the device identifier, since the identifier
     * derives from that key.
     */
    private static final String BIOMETRIC_AUTH_ALIAS = "zenteria.fingerprint.auth.dc7ea152-7f94-4251-919e-c3368fdd66b1";
    /**
     * This class only ever deletes this alias; it never creates a key under it.
     */
    private static final String DEPRECATED_AUTH_ALIAS = "zenteria.auth.a688d6a6-78c8-43c4-9874-92c3aa898a59";
    private static final String DEVICE_ALIAS = "zenteria.device.d7f1d9ca-92eb-4faf-980e-d5c560b7e9a3";
    private static final String PLATFORM = "android";
    private static final String SCREEN_LOCK_AUTH_ALIAS = "zenteria.screen.lock.auth.889e02d5-40a1-4a0f-a769-a4bb6d06aa88";
    private static final Logger logger = LoggerFactory.getLogger(TruDeviceProvider.class);

    private TruKeyStoreProvider truKeyStoreProvider;
    private SigningProvider signingProvider;
    /**
     * Null when built with the key-store-only constructor or after destroy; getBundleId then
     * throws.
     */
    @Nullable
    private Context context;

    TruDeviceProvider(
        @NonNull Context context,
        TruKeyStoreProvider truKeyStoreProvider
    ) {
        this.truKeyStoreProvider = truKeyStoreProvider;
        this.signingProvider = new SigningProvider();
        this.context = context;
    }

    /**
     * Enough for getDeviceIdentifier and canSignWithDeviceKey, which never read the Context;
     * getDevice fails with this constructor because getBundleId throws.
     */
    public TruDeviceProvider(
        TruKeyStoreProvider truKeyStoreProvider
    ) {
        this.truKeyStoreProvider = truKeyStoreProvider;
        this.signingProvider = new SigningProvider();
    }

    /**
     * A missing JWK is logged, not thrown, and getDevice then sets a null device public key.
     */
    private Optional<JsonObject> initDevicePublicKey() {
        Optional<JsonObject> publicJWK = initializeKeyStore(
            KeyStrength.WEAK,
            getDeviceAlias()
        )
            .getPublicJWK();
        if (publicJWK.isPresent()) {
            logger.debug(
                "Acquired WEAK device key"
            );
        } else {
            logger.warn(
                "Failed to acquire WEAK device key"
            );
        }
        return publicJWK;
    }

    private Optional<JsonObject> initFingerprintAuthPublicKey() {
        // Passes a duration of -1, where the screen-lock key passes 16 and the device key 0; the
        // values go unchanged to TruKeyStore.initialize.
        Optional<JsonObject> publicJWK = initializeKeyStore(
            KeyStrength.STRONG,
            getBiometricAuthAlias(),
            -1
        )
            .getPublicJWK();
        if (publicJWK.isPresent()) {
            logger.debug(
                "Acquired STRONG fingerprint auth key"
            );
        } else {
            logger.warn(
                "Failed to acquire STRONG fingerprint auth key"
            );
        }
        return publicJWK;
    }

    private Optional<JsonObject> initScreenLockAuthPublicKey() {
        Optional<JsonObject> publicJWK = initializeKeyStore(
            KeyStrength.STRONG,
            getScreenLockAuthAlias(),
            16
        )
            .getPublicJWK();
        if (publicJWK.isPresent()) {
            logger.debug(
                "Acquired STRONG screen lock auth key"
            );
        } else {
            logger.warn(
                "Failed to acquire STRONG screen lock auth key"
            );
        }
        return publicJWK;
    }

    /**
     * Defaults the duration to 0, the value the device key uses.
     */
    private TruKeyStore initializeKeyStore(
        KeyStrength keyStrength,
        String alias
    ) {
        return initializeKeyStore(
            keyStrength,
            alias,
            0
        );
    }

    private TruKeyStore initializeKeyStore(
        KeyStrength keyStrength,
        String alias,
        int duration
    ) {
        logger.trace(
            "@initializeKeyStore(KeyStrength, String) => {} for {}",
            keyStrength,
            alias
        );
        logger.debug(
            "@initializeKeyStore(KeyStrength, String) => strength: {}",
            keyStrength
        );
        TruKeyStore truKeyStore = truKeyStoreProvider.getTruKeyStore(
            alias
        );
        // The Context may be null here, and it is passed through as is.
        truKeyStore.initialize(
            context,
            keyStrength,
            duration
        );
        return truKeyStore;
    }

    @Override
    public boolean canSignWithDeviceKey()
        throws NullPointerException {
        // Validate.notNull turns a missing device private key into the declared
        // NullPointerException with this message; the true flag is passed unchanged to
        // SigningProvider.canSign.
        return signingProvider.canSign(
            Validate.notNull(
                truKeyStoreProvider.getPrivateKey(
                    getDeviceAlias()
                ),
                "device-key does not exist at this moment"
            ),
            true
        );
    }

    /**
     * Errors while checking or deleting are logged and swallowed, so getDevice goes on to build
     * the payload.
     */
    void deleteAuthKeyIfExists() {
        TruKeyStore truKeyStore = truKeyStoreProvider.getTruKeyStore(
            DEPRECATED_AUTH_ALIAS
        );
        try {
            if (truKeyStore.keyAliasExists()) {
                truKeyStore.deleteAlias();
            }
        } catch (GeneralSecurityException |
            IOException exception) {
            logger.error(
                "unable to delete auth key " + exception.getMessage()
            );
        }
    }

    @Override
    public void destroy() {
        context = null;
    }

    @Override
    @NonNull
    public String getBiometricAuthAlias() {
        return BIOMETRIC_AUTH_ALIAS;
    }

    @Override
    @NonNull
    public String getBundleId() {
        // The explicit check raises IllegalStateException when the Context was never set or
        // destroy has run.
        if (context == null) {
            throw new IllegalStateException(
                "context cannot be null"
            );
        }
        return context.getApplicationContext()
            .getPackageName();
    }

    @Nullable
    Context getContext() {
        return context;
    }

    @Override
    public Device getDevice() {
        // The deprecated key is removed before the current keys are set up. A missing JWK only
        // leaves a null field, but a missing Context makes getBundleId throw after all three keys
        // have already been initialized.
        deleteAuthKeyIfExists();
        Device device = new Device();
        device.setDevicePublicKey(
            initDevicePublicKey().orNull()
        );
        device.setAuthPublicKey(
            initFingerprintAuthPublicKey().orNull()
        );
        device.setSecondAuthPublicKey(
            initScreenLockAuthPublicKey().orNull()
        );
        device.setDevicePlatform(
            PLATFORM
        );
        device.setBundleId(
            getBundleId()
        );
        logger.debug(
            "initialized device for registration =>\n{}",
            device.toJson()
        );
        return device;
    }

    @Override
    @NonNull
    public String getDeviceAlias() {
        return DEVICE_ALIAS;
    }

    @Override
    public String getDeviceIdentifier() {
        String deviceIdentifier = null;
        // Reads the existing device key without initializing it; if no key is present under the
        // alias, the Optional is absent and null is returned.
        JsonObject publicJWK = truKeyStoreProvider.getTruKeyStore(
            getDeviceAlias()
        )
            .getPublicJWK()
            .orNull();
        if (publicJWK != null) {
            // A ParseException or NullPointerException during thumbprinting is logged and yields
            // null instead of propagating.
            try {
                deviceIdentifier = JsonWebKey.fromJson(
                    publicJWK
                )
                    .getThumbprint();
                // The identifier value itself is logged only at trace level; debug records only
                // that one was obtained.
                logger.trace(
                    "locally obtained deviceIdentifier => {}",
                    deviceIdentifier
                );
                logger.debug(
                    "locally obtained deviceIdentifier"
                );
            } catch (NullPointerException nullPointerException) {
                logger.warn(
                    "Oops! deviceIdentifier was not obtained!"
                );
            } catch (ParseException parseException) {
                logger.warn(
                    "Oops! deviceIdentifier was not obtained!"
                );
            }
        } else {
            logger.warn(
                "public json-web-key is NULL!"
            );
        }
        return deviceIdentifier;
    }

    @Override
    @NonNull
    public String getScreenLockAuthAlias() {
        return SCREEN_LOCK_AUTH_ALIAS;
    }

    /**
     * Has the same effect as destroy but is visible only within the package.
     */
    void resetContext() {
        this.context = null;
    }
}

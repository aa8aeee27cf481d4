/*
 * Builds a signed TrusonaficationResponse by adding up to three payloads in a fixed order: user
 * presence, device, and drivers license. Each payload's JSON is signed with a keystore key chosen
 * by its PayloadType. The constructor registers with EventBus, so a sticky
 * BiometricPrompt.CryptoObject posted earlier is captured at once. A non-null crypto object
 * switches user-presence signing to the biometric key and the crypto object's Signature, and a
 * CLEAR_CRYPTO_OBJECT event turns that off again. getTrusonaficationResponse ends by calling
 * destroy(), so each instance produces one response. A payload that cannot be signed is added as
 * an empty string.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricPrompt;

import com.google.common.base.Optional;
import com.zenteria.android.registration.device.DeviceProvider;
import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.crypto.Signer;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.enums.PayloadType;
import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.resources.models.AuthPayload;
import com.zenteria.android.resources.models.DriversLicensePayload;
import com.zenteria.android.resources.models.Payload;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.models.TrusonaficationResponse;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;

import java.security.PrivateKey;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruResponseProvider implements ResponseProvider, Subscriber, Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(TruResponseProvider.class);

    private DeviceProvider deviceProvider;
    /**
     * Set from a sticky event and reset by CLEAR_CRYPTO_OBJECT; it decides both the key and the
     * signing method for USER_PRESENCE payloads.
     */
    private BiometricPrompt.CryptoObject cryptoObject;
    private TruKeyStoreProvider truKeyStoreProvider;
    private Signer signer;
    private PayloadProvider payloadProvider;

    public TruResponseProvider() {
        // Registering first means sticky crypto objects and events already posted are delivered
        // during construction.
        register();
        payloadProvider = new TruPayloadProvider();
        truKeyStoreProvider = new TruKeyStoreProvider();
        deviceProvider = new TruDeviceProvider(truKeyStoreProvider);
        signer = Signer.getInstance();
    }

    private void addDevicePayload(final TrusonaficationResponse trusonaficationResponse, final Trusonafication trusonafication) {
        // Always adds an entry, even when signing fails and the signed value is an empty string.
        trusonaficationResponse.addPayload(getSignedPayload(payloadProvider.getDevicePayload(trusonafication)));
    }

    private void addDriverLicensePayload(final TrusonaficationResponse trusonaficationResponse, final Trusonafication trusonafication) {
        final Optional<DriversLicensePayload> driversLicensePayload = payloadProvider.getDriversLicensePayload(trusonafication);

        // Any available license data is added whether or not the trusonafication asked for an
        // identity document. That flag only affects whether its absence is logged.
        if (driversLicensePayload.isPresent()) {
            logger.debug("PDF417 data is available; adding drivers-license-payload");
            trusonaficationResponse.addPayload(getSignedPayload(driversLicensePayload.get()));
        } else if (trusonafication.isShowIdentityDocument()) {
            logger.debug("drivers-license-payload is *not* available");
        }
    }

    private void addUserPresencePayload(final TrusonaficationResponse trusonaficationResponse, final Trusonafication trusonafication) {
        final Optional<AuthPayload> authPayload = payloadProvider.getAuthPayload(trusonafication);

        // Both conditions are needed. An auth payload for a trusonafication that does not require
        // presence is dropped silently.
        if (authPayload.isPresent() && trusonafication.isUserPresence()) {
            logger.debug("Requiring user presence; adding auth-payload");
            trusonaficationResponse.addPayload(getSignedPayload(authPayload.get()));
        } else if (trusonafication.isUserPresence()) {
            logger.warn("trusonafication requires presence but we failed to provide it");
        }
    }

    private PrivateKey getBiometricAuthPrivateKey() {
        logger.debug("@getBiometricAuthPrivateKey()");
        final PrivateKey result = truKeyStoreProvider.getPrivateKey(deviceProvider.getBiometricAuthAlias());
        logger.debug("PrivateKey provided? {}", BooleanUtils.toStringYesNo(result != null));
        return result;
    }

    private PrivateKey getDevicePrivateKey() {
        logger.debug("@getDevicePrivateKey()");
        final PrivateKey result = truKeyStoreProvider.getPrivateKey(deviceProvider.getDeviceAlias());
        logger.debug("PrivateKey provided? {}", BooleanUtils.toStringYesNo(result != null));
        return result;
    }

    private Optional<PrivateKey> getPrivateKeyForSigning(final PayloadType payloadType) {
        // PayloadTypes not listed in the switch stay absent, so getSignedPayload returns an empty
        // string for them.
        Optional<PrivateKey> result = Optional.absent();

        switch (payloadType) {
            case AAMVA_DRIVERS_LICENSE:
            case DEVICE_AR:
                result = Optional.fromNullable(getDevicePrivateKey());
                break;
            case USER_PRESENCE:
                // For example, after the fingerprint screen is canceled and CLEAR_CRYPTO_OBJECT is
                // handled, cryptoObject is null and the screen-lock key is chosen.
                if (cryptoObject == null) {
                    logger.debug("Crypto object not found: Using screen lock private key");
                    result = Optional.fromNullable(getScreenLockAuthPrivateKey());
                } else {
                    logger.debug("Crypto object found: Using biometric specific private key");
                    result = Optional.fromNullable(getBiometricAuthPrivateKey());
                }
                break;
        }

        return result;
    }

    private PrivateKey getScreenLockAuthPrivateKey() {
        logger.debug("@getScreenLockAuthPrivateKey()");
        final PrivateKey result = truKeyStoreProvider.getPrivateKey(deviceProvider.getScreenLockAuthAlias());
        logger.debug("PrivateKey provided? {}", BooleanUtils.toStringYesNo(result != null));
        return result;
    }

    private String getSignedPayload(final Payload payload) {
        logger.debug("@getSignedPayload(Payload); PayloadType => {}", payload.getPayloadType());
        // Even the crypto-object path requires a non-null key here, so a USER_PRESENCE payload
        // with a crypto object but no biometric key is not signed.
        final PrivateKey privateKey = getPrivateKeyForSigning(payload.getPayloadType()).orNull();

        if (privateKey != null) {
            try {
                if (cryptoObject != null && payload.getPayloadType().equals(PayloadType.USER_PRESENCE)) {
                    logger.debug("Signing user presence payload with crypto object");
                    // Signs with the Signature held by the crypto object instead of the looked-up
                    // key.
                    return signer.signData(cryptoObject.getSignature(), payload.toJson());
                } else {
                    logger.debug("Signing payload with the provided PrivateKey");
                    return signer.signData(privateKey, payload.toJson());
                }
            } catch (final Exception e) {
                // Any signing exception is logged and swallowed, and the method falls through to
                // return an empty string.
                logger.error("@getSignedPayload(Payload)", e);
            }
        } else {
            logger.warn("PrivateKey is not available to sign payload");
            logger.trace("PrivateKey is not available to sign payload {}", payload);
        }

        return "";
    }

    @Override
    public void destroy() {
        // The payload provider is unregistered along with this instance, and isDestroyed() checks
        // the payload provider's registration.
        payloadProvider.unregister();
        unregister();
    }

    @Override
    public TrusonaficationResponse getTrusonaficationResponse(@NonNull final Trusonafication trusonafication) {
        logger.debug("@getTrusonaficationResponse(Trusonafication)");
        logger.trace("@getTrusonaficationResponse(Trusonafication) => {}", trusonafication);

        Validate.notNull(trusonafication);

        final TrusonaficationResponse trusonaficationResponse = new TrusonaficationResponse();

        // This call order sets the order of payloads in the response: presence, device, license.
        addUserPresencePayload(trusonaficationResponse, trusonafication);
        addDevicePayload(trusonaficationResponse, trusonafication);
        addDriverLicensePayload(trusonaficationResponse, trusonafication);

        logger.debug("Successfully Generated TrusonaficationResponse");
        logger.trace("Generated TrusonaficationResponse:\n {}", trusonaficationResponse.toJson());

        // After this the instance gets no more crypto objects or events, so it should not be
        // reused for another response.
        destroy();
        return trusonaficationResponse;
    }

    @Override
    public boolean isDestroyed() {
        return !EventBus
                .getDefault()
                .isRegistered(payloadProvider);
    }

    @Subscribe(sticky = true)
    public void onCryptoObject(final BiometricPrompt.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
        EventBus.getDefault().removeStickyEvent(cryptoObject);
    }

    @Subscribe(sticky = true)
    public void onTruEvent(final TruEvent tev) {
        // The CLEAR event is not removed here, so it stays sticky for anything that registers
        // later.
        if (tev.equals(TruEvents.CLEAR_CRYPTO_OBJECT)) {
            logger.debug("clearing instance of crypto object");
            cryptoObject = null;
        }
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}

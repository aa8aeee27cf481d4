/*
 * Base for stores that hold one key pair under an alias in a java.security.KeyStore, with
 * "AndroidKeyStore" as the default provider. Subclasses supply initialize and getKeyStore, and the
 * lookups go through getKeyStore: the private key by alias, the public key from the alias's
 * certificate, and the alias check. Built on those, getKeyPair returns a pair only when both
 * halves exist, and getPublicJWK and getThumbprint derive JWK data from the public key; these
 * three log failures and return absent. deleteAlias alone loads its own KeyStore instance by
 * provider name.
 */
package com.zenteria.android.resources.crypto;

import android.content.Context;

import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public abstract class TruKeyStore {

    private static final String DEFAULT_KEY_STORE = "AndroidKeyStore";
    private static final Logger logger = LoggerFactory.getLogger(TruKeyStore.class);

    /**
     * Package-private and not final, so subclasses and other classes in this package can read and
     * change them.
     */
    String keyPairAlias;
    String keyStoreProvider;

    TruKeyStore(String keyPairAlias) {
        this.keyStoreProvider = DEFAULT_KEY_STORE;
        this.keyPairAlias = keyPairAlias;
    }

    TruKeyStore(String keyStoreProvider, String keyPairAlias) {
        this.keyStoreProvider = keyStoreProvider;
        this.keyPairAlias = keyPairAlias;
    }

    /**
     * Provides TruKeyStore implementations a mechanism to initialize itself upon call
     * to @initialize(Context context).
     *
     * @see BasicKeyStore#initialize(Context, KeyStrength, int)
     *
     * @param context current application context, may be null in test environment
     * @param strength strength of the keys to be generated, may be null and be ignored
     * @param duration seconds the keys stay usable after the user authenticates, may be zero and be ignored.
     */
    public abstract void initialize(Context context, KeyStrength strength, int duration);

    /**
     * Initializes the TruKeyStore object.
     *
     * @param context current application context, may be null in test environment
     */
    public abstract void initialize(Context context) throws GeneralSecurityException, IOException;

    protected abstract KeyStore getKeyStore() throws GeneralSecurityException, IOException;

    /**
     * KeyPair accepts null halves, so both must be checked explicitly.
     */
    private static boolean isValidKeyPair(KeyPair keyPair) {
        return null != keyPair && null != keyPair.getPublic() && null != keyPair.getPrivate();
    }

    /**
     * The deletion uses a fresh instance loaded with load(null), while the existence check goes
     * through getKeyStore. Any keystore or IO failure becomes an IllegalStateException.
     */
    public void deleteAlias() {
        try {
            KeyStore androidKeyStore = KeyStore.getInstance(keyStoreProvider);
            androidKeyStore.load(null);

            if (keyAliasExists()) {
                androidKeyStore.deleteEntry(keyPairAlias);
            }
        } catch (GeneralSecurityException | IOException e) {
            logger.error("Oops!", e);
            throw new IllegalStateException(e);
        }
    }

    public Optional<KeyPair> getKeyPair() {
        KeyPair keyPair = null;

        try {
            // Each half fetches the keystore separately. A missing half becomes null, which
            // isValidKeyPair rejects, so a private key without a certificate yields absent.
            keyPair = new KeyPair(getPublicKey().orNull(), getPrivateKey().orNull());
        } catch (GeneralSecurityException | IOException e) {
            logger.warn("Oops - keypair will be empty", e);
        }

        return isValidKeyPair(keyPair) ? Optional.of(keyPair) : Optional.<KeyPair>absent();
    }

    public Optional<PrivateKey> getPrivateKey() throws GeneralSecurityException, IOException {
        // Passes no password. If the alias holds a key that is not a PrivateKey, the cast throws
        // ClassCastException, which getKeyPair does not catch.
        Key key = getKeyStore().getKey(keyPairAlias, null);
        return Optional.fromNullable((PrivateKey) key);
    }

    public Optional<PublicKey> getPublicKey() throws GeneralSecurityException, IOException {
        // The public key is read from the stored certificate, so an alias without a certificate
        // yields absent.
        Certificate certificate = getKeyStore().getCertificate(keyPairAlias);
        return Optional.fromNullable(certificate != null ? certificate.getPublicKey() : null);
    }

    public Optional<JsonObject> getPublicJWK() {
        logger.debug("@getPublicJWK()");
        logger.trace("@getPublicJWK() => {}", keyPairAlias);

        try {
            Optional<PublicKey> publicKey = getPublicKey();
            if (publicKey.isPresent()) {
                logger.debug("public-key is present");
                // instanceFrom throws IllegalArgumentException for key types other than RSA and
                // EC, and that exception is not caught here.
                JsonWebKey publicJwk = JsonWebKey.instanceFrom(publicKey.get());
                return Optional.of(publicJwk.asJsonObject());
            }
        } catch (GeneralSecurityException | NullPointerException | IOException e) {
            logger.warn("Oops - JWK will be unavailable", e);
        }

        return Optional.absent();
    }

    public Optional<String> getThumbprint() {
        try {
            Optional<PublicKey> optionalPublicKey = getPublicKey();
            // A missing key passes null, which Validate rejects with NullPointerException; that is
            // caught below and gives absent. A failed thumbprint comes back as null, which
            // fromNullable also turns into absent.
            JsonWebKey jwk = JsonWebKey.instanceFrom(optionalPublicKey.orNull());
            
            return Optional.fromNullable(jwk.getThumbprint());
        } catch (GeneralSecurityException | NullPointerException | IOException e) {
            logger.error("Oops!", e);
        }

        return Optional.absent();
    }
    
    public boolean keyAliasExists() throws GeneralSecurityException, IOException {
        // Checks only that the alias exists, not what kind of entry it holds.
        return getKeyStore().containsAlias(keyPairAlias);
    }
}

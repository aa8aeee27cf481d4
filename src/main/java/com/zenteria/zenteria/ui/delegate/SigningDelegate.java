/*
 * Decides whether the device can still produce signatures. The presenter's default private key
 * must sign first, and then each non-EC private key in the platform key store must sign too. When
 * the store holds no aliases, a temporary key is created under a fixed testing alias, tried once
 * and deleted. Failures to load the store or list or read keys are reported to Sentry or logged
 * and count as unable to sign. destroy only drops the presenter reference.
 */
package com.zenteria.zenteria.ui.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.crypto.SigningProvider;
import com.zenteria.android.resources.crypto.TruKeyStore;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;
import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SigningDelegate implements Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(SigningDelegate.class);

    private static final String EC_ALGORITHM = "EC";
    private static final String DEFAULT_KEY_STORE = "AndroidKeyStore";
    /**
     * Fixed alias under which canSignWithTestingAlias creates its temporary key;
     * deleteTestingAlias removes it afterwards.
     */
    private static final String TESTING_ALIAS = "a42156dc7ea1";

    private SigningProvider signingProvider;
    @Nullable
    private BasePresenter<?> presenter;

    public SigningDelegate(@NonNull BasePresenter<?> basePresenter) {
        this.signingProvider = new SigningProvider();
        this.presenter = basePresenter;
    }

    public boolean canSign() {
        // Short-circuits, so the key store is not scanned or loaded when the default key cannot
        // sign.
        return canSignWithDefaultKey() && canSignWithAvailableKeys();
    }

    private boolean canSignWithDefaultKey() {
        final PrivateKey privateKey = presenter.getPrivateKey();
        // A null default key fails without calling the provider; the second argument is true here
        // and false for key store keys.
        return (privateKey != null && signingProvider.canSign(privateKey, true));
    }

    @Override
    public void destroy() {
        presenter = null;
    }

    @Override
    public boolean isDestroyed() {
        return presenter == null;
    }

    private boolean canSignWithAvailableKeys() {
        // Starts false, so a key store that cannot be obtained yields false.
        boolean result = false;
        KeyStore keyStore = getKeyStore();

        if (keyStore != null) {
            List<String> aliases = getAliases(keyStore);

            // Example: aliases A (RSA, signs), B (EC), C (no private key). A sets result true, B
            // is skipped, and C sets it false and ends the loop, so the method returns false. A
            // store whose keys are all EC leaves result false.
            if (aliases.size() > 0) {

                for (String alias : aliases) {
                    final PrivateKey privateKey = getPrivateKey(keyStore, alias);

                    if (privateKey != null) {
                        // EC keys are not test-signed; skipping keeps whatever result the previous
                        // key left.
                        if (privateKey.getAlgorithm().equals(EC_ALGORITHM)) {
                            logger.debug("skipping test signing of EC key");
                            continue;
                        }
                        result = signingProvider.canSign(privateKey, false);
                        logger.trace("signing result for {} => {}", alias, result);
                        logger.debug("able to sign with private key");
                    } else {
                        logger.trace("private key is null for '{}'", alias);
                        logger.debug("found a non private key");
                        result = false;
                    }
                    // break out as soon as we find a false
                    if (!result) break;
                }
            } else {
                // no aliases in the key store, so test with a temporary key
                result = canSignWithTestingAlias(keyStore);
            }
        }
        return result;
    }

    /**
     * Creates a key under the testing alias, tries to sign with it and deletes the alias afterwards.
     */
    private boolean canSignWithTestingAlias(KeyStore keyStore) {
        boolean result = false;
        // The outer finally deletes the testing alias whether signing succeeded, returned false or
        // threw, so the temporary key does not stay in the store.
        try {
            try {
                TruKeyStoreProvider truKeyStoreProvider = new TruKeyStoreProvider();
                TruKeyStore truKeyStore = truKeyStoreProvider.getTruKeyStore(TESTING_ALIAS);
                // The presenter initializes the new store before its private key is read.
                presenter.initTruKeyStore(truKeyStore);
                // orNull can give null, which is passed to canSign as is; any exception from
                // creating the key or signing is caught below and leaves result false.
                final PrivateKey privateKey = truKeyStore.getPrivateKey().orNull();
                result = signingProvider.canSign(privateKey, false);
            } catch (Exception e) {
                // The exception is wrapped in IllegalStateException with the device identifier and
                // sent to Sentry; the method then returns false.
                String message = String.format(
                        "Failed to sign with test alias from %s", RuntimeData.getInstance().getDeviceIdentifier());
                SentryWrapper.getInstance().capture(new IllegalStateException(message, e));
            }
        } finally {
            deleteTestingAlias(keyStore);
        }

        return result;
    }

    private PrivateKey getPrivateKey(KeyStore keyStore, String alias) {
        logger.trace("Current alias: {}", alias);
        logger.debug("fetching private key");
        PrivateKey privateKey = null;
        try {
            // Requested with a null password; entries that are not private keys, such as
            // certificates, come back as null from this method.
            final Key key = keyStore.getKey(alias, null);
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
            }
        } catch (GeneralSecurityException e) {
            logger.error("@getPrivateKey(KeyStore, String)", e);
        }
        return privateKey;
    }

    private List<String> getAliases(KeyStore keyStore) {
        // An immutable empty list is returned both for a store with no aliases and for a failed
        // listing, so callers cannot tell the two apart.
        List<String> aliases = Collections.emptyList();
        try {
            Enumeration<String> aliasesEnum = keyStore.aliases();
            if (aliasesEnum.hasMoreElements()) {
                // A mutable list is created only once at least one alias exists.
                aliases = new LinkedList<>();

                while (aliasesEnum.hasMoreElements()) {
                    aliases.add(aliasesEnum.nextElement());
                }
            }
        } catch (GeneralSecurityException e) {
            String message = String.format(
                    "Failed to get KeyStore aliases from %s", RuntimeData.getInstance().getDeviceIdentifier());
            SentryWrapper.getInstance().capture(new IllegalStateException(message, e));
        }
        return aliases;
    }

    private KeyStore getKeyStore() {
        KeyStore keyStore = null;
        try {
            // Under tests the JVM default store type is used, since AndroidKeyStore exists only on
            // a device.
            keyStore = KeyStore.getInstance(Tests.RUNNING_TESTS ? KeyStore.getDefaultType() : DEFAULT_KEY_STORE);
            // A KeyStore must be loaded before it can be queried; the Android store takes a null
            // parameter here.
            keyStore.load(null);
            return keyStore;
        } catch (GeneralSecurityException | IOException e) {
            // Failures are wrapped with the device identifier and sent to Sentry.
            String message = String.format("Failed to obtain KeyStore from %s", RuntimeData.getInstance().getDeviceIdentifier());
            SentryWrapper.getInstance().capture(new IllegalStateException(message, e));
        }
        return keyStore;
    }

    private void deleteTestingAlias(KeyStore keyStore) {
        try {
            // Checking first means a missing alias is left alone; any key store error is only
            // logged.
            if (keyStore.containsAlias(TESTING_ALIAS)) {
                keyStore.deleteEntry(TESTING_ALIAS);
            }
        } catch (GeneralSecurityException e) {
            logger.warn("Oops!", e);
        }
    }
}

package com.zenteria.android.trucode.trusonafication.v2.crypto;

import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;

import com.zenteria.android.registration.device.DeviceProvider;
import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;

import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An internal utility class responsible for providing the Android {@link BiometricPrompt.CryptoObject#getSignature()CryptoObject}
 * that houses the Signature used in the device biometric verification process.
 *
 */
public class CryptoObjectProvider {

    private static final Logger logger = LoggerFactory.getLogger(CryptoObjectProvider.class);

    private TruKeyStoreProvider truKeyStoreProvider = new TruKeyStoreProvider();
    private final DeviceProvider deviceProvider = new TruDeviceProvider(truKeyStoreProvider);

    /**
     * Get the {@link BiometricPrompt.CryptoObject#getSignature()CryptoObject} that houses the Signature used in the
     * device biometric verification process.
     *
     * @return the Android {@link BiometricPrompt.CryptoObject#getSignature()CryptoObject} used in the device biometric
     * verification process.
     */
    @Nullable
    public BiometricPrompt.CryptoObject getCryptoObject() {
        BiometricPrompt.CryptoObject cryptoObject = null;
        try {
            final PrivateKey privateKey = this.truKeyStoreProvider.getPrivateKey(this.deviceProvider.getBiometricAuthAlias());
            logger.debug("PrivateKey provided? {}", BooleanUtils.toStringYesNo(privateKey != null));
            // A missing key makes getAlgorithm() throw NullPointerException, which the catch below
            // turns into a null result. Any algorithm name other than exactly "RSA" gets
            // SHA256withECDSA.
            final String algorithm = privateKey.getAlgorithm().equals("RSA")
                    ? "SHA256withRSA" : "SHA256withECDSA";
            Signature sig = Signature.getInstance(algorithm);
            // The signature is put in signing mode before it is wrapped, so the biometric prompt
            // can authorize this already-initialized instance.
            sig.initSign(privateKey);
            cryptoObject = new BiometricPrompt.CryptoObject(sig);
        } catch (final NullPointerException | InvalidKeyException | NoSuchAlgorithmException exception) {
            logger.warn("@getCryptoObject()", exception);
        }
        // This is null when the key is missing, the signature algorithm is unsupported or the key
        // is rejected for signing.
        return cryptoObject;
    }
}

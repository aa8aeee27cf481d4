/*
 * Signs string data with an RSA or EC private key using SHA-256. A single shared instance offers
 * three entry points: signData with a key signs the raw UTF-8 bytes, signForJWT signs the
 * Base64-encoded text, and signData with a Signature uses an object the caller has already
 * initialized. Each returns the encoded data and the encoded signature joined by a dot. The
 * key-based calls go through getSignatureData, which chooses the algorithm from the key's
 * algorithm name and creates a fresh Signature on every call.
 */
package com.zenteria.android.resources.crypto;

import com.zenteria.android.resources.utils.Base64;
import com.zenteria.android.resources.utils.LocalConstants;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Signer {
    private static final String EC_ALGORITHM         = "EC";
    private static final String RSA_ALGORITHM        = "RSA";
    private static final String EC_SIGNATURE_ALGORITHM = "SHA256withECDSA";

    private static final String RSA_SIGNATURE_ALGORITHM = "SHA256withRSA";
    /**
     * Holds no per-call state, so one shared instance serves every caller; each key-based call
     * builds its own Signature.
     */
    private static final Signer INSTANCE = new Signer();
    private static final Logger logger = LoggerFactory.getLogger(Signer.class);

    private Signer() {
    }

    public static Signer getInstance() {
        return INSTANCE;
    }

    public String signData(PrivateKey privateKey, String data) throws SignatureException {
        logger.debug("@signData(PrivateKey, String)");
        logger.trace("@signData(PrivateKey, String) => {}", data);

        // The signature covers the raw bytes, not the encoded first segment, so a verifier must
        // decode that segment before checking it.
        byte[] signatureData = getSignatureData(privateKey, data.getBytes(LocalConstants.UTF8));
        String signature = Base64.encode(signatureData);
        
        return String.format("%s.%s", Base64.encode(data), signature);
    }

    public String signForJWT(PrivateKey privateKey, String data) throws SignatureException {
        logger.debug("@signForJWT(PrivateKey, String)");
        logger.trace("@signForJWT(PrivateKey, String) => {}", data);

        String base64UrlEncodedData = Base64.encode(data);
        // Here the signature covers the encoded text itself, so the first segment can be verified
        // exactly as transmitted.
        byte[] signatureData = getSignatureData(privateKey, base64UrlEncodedData.getBytes(LocalConstants.UTF8));
        String signature = Base64.encode(signatureData);

        return String.format("%s.%s", base64UrlEncodedData, signature);
    }

    /**
     * The caller must have called initSign on signobj; otherwise update throws SignatureException.
     * After sign the object is reset and can be reused with the same key.
     */
    public String signData(Signature signobj, String data) throws SignatureException {
        logger.debug("@signData(Signature, String)");
        logger.trace("@signData(Signature, String) => {}", data);

        signobj.update(data.getBytes(LocalConstants.UTF8));
        String signature = Base64.encode(signobj.sign());

        return String.format("%s.%s", Base64.encode(data), signature);
    }

    private Signature getInitializedSignature(PrivateKey privateKey) {
        try {
            final Signature signature;

            // Only the algorithm names "RSA" and "EC" are accepted; any other name, such as "DSA",
            // raises NoSuchAlgorithmException, which is rethrown as IllegalStateException, so
            // callers get an unchecked exception.
            if (privateKey.getAlgorithm().equals(RSA_ALGORITHM)) {
                signature = Signature.getInstance(RSA_SIGNATURE_ALGORITHM);
            } else if (privateKey.getAlgorithm().equals(EC_ALGORITHM)) {
                signature = Signature.getInstance(EC_SIGNATURE_ALGORITHM);
            } else {
                throw new NoSuchAlgorithmException(String.format("Unsupported private key algorithm: %s", privateKey.getAlgorithm()));
            }

            signature.initSign(privateKey);
            logger.debug("Successfully initialized signature with a {} private-key", privateKey.getAlgorithm());

            return signature;

        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A SignatureException is wrapped in RuntimeException, so signing failures from a key reach
     * callers of signData and signForJWT unchecked, not as the declared SignatureException.
     */
    byte[] getSignatureData(PrivateKey privateKey, byte[] data) {
        try {
            Signature signature = getInitializedSignature(privateKey);
            signature.update(data);

            return signature.sign();
        } catch (SignatureException e) {
            logger.error("Oops!", e);
            throw new RuntimeException(e);
        }
    }
}

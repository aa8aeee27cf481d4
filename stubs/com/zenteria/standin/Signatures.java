/*
 * Part of the stand-in server (see StandInServer): the checks of the signatures that the SDK's
 * interceptors and response payloads carry, written from the client code that makes them.
 */
package com.zenteria.standin;

import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.gson.JsonObject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.RSAKey;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.Signature;
import java.text.ParseException;

final class Signatures {

    /**
     * Base64 of the SDK: URL-safe, without padding.
     */
    static final BaseEncoding BASE64 = BaseEncoding.base64Url().omitPadding();

    private Signatures() {
    }

    /**
     * HMAC-SHA256 in lowercase hex over the five lines method, body MD5, content type, X-Date and
     * path (with its query), keyed by the UTF-8 bytes of the session's secret.
     */
    static String hmac(String secret, String method, byte[] body, String contentType, String xDate, String path) {
        String input = String.join("\n", method, md5(body), contentType, xDate, path);
        return Hashing.hmacSha256(secret.getBytes(StandardCharsets.UTF_8))
                .hashString(input, StandardCharsets.UTF_8)
                .toString();
    }

    static String md5(byte[] bytes) {
        return Hashing.md5().hashBytes(bytes).toString();
    }

    static String thumbprint(JsonObject jwk) throws ParseException, JOSEException {
        return JWK.parse(jwk.toString()).computeThumbprint().toString();
    }

    static PublicKey publicKey(JsonObject jwk) throws ParseException, JOSEException {
        JWK parsed = JWK.parse(jwk.toString());
        if (parsed instanceof RSAKey) {
            return ((RSAKey) parsed).toPublicKey();
        } else if (parsed instanceof ECKey) {
            return ((ECKey) parsed).toPublicKey();
        }
        throw new ParseException("Unsupported key type: " + parsed.getKeyType(), 0);
    }

    /**
     * A signature over data with SHA-256, RSA or ECDSA as the key is.
     */
    static boolean verify(PublicKey key, byte[] data, byte[] signature) {
        try {
            Signature verifier = Signature.getInstance(
                    "EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * X-Device-Sig is "base64(identifier:nonce).base64(signature)", the signature taken over the
     * first part as text. Returns the identifier, or null when the value is malformed.
     */
    static String deviceSigIdentifier(String header) {
        String[] parts = header.trim().split("\\.");
        if (parts.length != 2) {
            return null;
        }
        try {
            String payload = new String(BASE64.decode(parts[0]), StandardCharsets.UTF_8);
            int colon = payload.lastIndexOf(':');
            return colon > 0 ? payload.substring(0, colon) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static boolean verifyDeviceSig(String header, PublicKey key) {
        String[] parts = header.trim().split("\\.");
        try {
            return parts.length == 2
                    && verify(key, parts[0].getBytes(StandardCharsets.UTF_8), BASE64.decode(parts[1]));
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A signed response payload is "base64(json).base64(signature)", the signature taken over the
     * JSON itself. Returns the JSON when one of the keys verifies it, else null.
     */
    static String verifiedPayload(String signed, PublicKey... keys) {
        String[] parts = signed.trim().split("\\.");
        if (parts.length != 2) {
            return null;
        }
        try {
            byte[] json = BASE64.decode(parts[0]);
            byte[] signature = BASE64.decode(parts[1]);
            for (PublicKey key : keys) {
                if (key != null && verify(key, json, signature)) {
                    return new String(json, StandardCharsets.UTF_8);
                }
            }
        } catch (IllegalArgumentException e) {
            return null;
        }
        return null;
    }
}

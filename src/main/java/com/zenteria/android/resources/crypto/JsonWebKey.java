/*
 * Wraps a public key as a JSON Web Key using the Nimbus JOSE library. instanceFrom builds one from
 * an RSA key, tagged RS256, or an EC key, tagged ES256 on curve P-256, and the key-based
 * constructors keep only the public form. fromJson instead parses an existing JWK JSON object and
 * keeps the result as parsed. The wrapped JWK can then be rendered as a JSON string, as a Gson
 * JsonObject, or reduced to a SHA-256 thumbprint.
 */
package com.zenteria.android.resources.crypto;

import com.google.common.io.BaseEncoding;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.jwk.RSAKey;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;

import net.minidev.json.JSONStyle;

import org.apache.commons.lang3.Validate;

@ForZenteriaUseOnly
public class JsonWebKey {
    /**
     * Used only by asJsonObject to turn the Nimbus JSON text into a Gson tree.
     */
    private static final Gson         GSON = new GsonBuilder().create();
    private static final String IDENTIFIER_HASH_ALG = "SHA-256";

    private final JWK jwk;

    private JsonWebKey(RSAPublicKey publicKey) {
        RSAKey rsaKey = new RSAKey.Builder(publicKey)
                .algorithm(JWSAlgorithm.RS256)
                .build();

        jwk = rsaKey.toPublicJWK();
    }

    private JsonWebKey(ECPublicKey publicKey) {
        ECKey ecKey = new ECKey.Builder(Curve.P_256, publicKey)
                .algorithm(JWSAlgorithm.ES256).build();

        jwk = ecKey.toPublicJWK();
    }

    private JsonWebKey(JWK jwk) {
        this.jwk = jwk;
    }

    /**
     * Goes through the JSON text because JWK.parse reads a string, not a Gson tree; malformed or
     * unsupported keys surface as ParseException.
     */
    public static JsonWebKey fromJson(JsonObject jwk) throws ParseException {
        JWK parsedJwk = JWK.parse(jwk.toString());
        return new JsonWebKey(parsedJwk);
    }

    /**
     * Dispatches on the key's runtime type: a null key makes Validate throw NullPointerException,
     * and any type other than RSA or EC throws IllegalArgumentException.
     */
    static JsonWebKey instanceFrom(PublicKey publicKey) {
        Validate.notNull(publicKey);

        if (publicKey instanceof RSAPublicKey) {
            return new JsonWebKey((RSAPublicKey) publicKey);
        } else if (publicKey instanceof ECPublicKey) {
            return new JsonWebKey((ECPublicKey) publicKey);
        } else {
            throw new IllegalArgumentException(String.format("Unsupported PublicKey type: %s", publicKey.getClass()));
        }
    }

    String asJson() {
        // Uses json-smart's NO_COMPRESS style, whereas asJsonObject relies on the default toString
        // output.
        return jwk.toJSONObject().toString(JSONStyle.NO_COMPRESS);
    }

    JsonObject asJsonObject() {
        return GSON.fromJson(jwk.toJSONObject().toString(), JsonObject.class);
    }

    public String getThumbprint() {
        try {
            // computeThumbprint yields a Base64URL value, which is decoded to raw digest bytes and
            // re-encoded by Guava without padding; a JOSEException makes this method return null.
            byte[] bytes = jwk.computeThumbprint(IDENTIFIER_HASH_ALG).decode();
            return BaseEncoding.base64Url().omitPadding().encode(bytes);
        } catch (JOSEException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return asJson();
    }
}

/*
 * Adds a per-request device signature when both a private key and a device identifier were
 * supplied, and otherwise forwards the request untouched. The payload is the identifier and a
 * fresh nonce joined by a colon, signed through Signer.signForJWT and sent in X-Device-Sig.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.crypto.Signer;
import com.zenteria.android.resources.utils.Base64;
import com.zenteria.android.resources.utils.Digester;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.RandomUtils;

public class DeviceAuthInterceptor implements Interceptor {

    private final String deviceIdentifier;
    private final PrivateKey privateKey;
    /**
     * Decided once at construction; if either value is null the interceptor never signs, so a
     * partly configured client sends requests without the header instead of failing.
     */
    private final boolean allowed;

    public DeviceAuthInterceptor(PrivateKey privateKey, String deviceIdentifier) {
        this.allowed = deviceIdentifier != null && privateKey != null;
        this.deviceIdentifier = deviceIdentifier;
        this.privateKey = privateKey;
    }

    private String getHeaderValue() throws IOException {
        // The nonce hashes Base64 of 1024 random bytes followed by a random UUID, so each request
        // gets a new payload.
        String nonce = Digester.toSha256(String.format("%s%s", Base64.encode(RandomUtils.nextBytes(1024)), UUID.randomUUID()));
        String payload = String.format("%s:%s", deviceIdentifier, nonce);

        try {
            return Signer.getInstance().signForJWT(privateKey, payload);
        } catch (SignatureException e) {
            // Wrapped because intercept may only throw IOException among checked exceptions; the
            // failure then travels OkHttp's normal error path.
            throw new IOException(e);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (allowed) {
            return chain.proceed(request.newBuilder()
                    .url(request.url())
                    .headers(request.headers())
                    .method(request.method(), request.body())
                    .addHeader("X-Device-Sig", getHeaderValue())
                    .build());
        }

        return chain.proceed(request);
    }
}

/*
 * Part of the stand-in server (see StandInServer): one request as an endpoint sees it.
 */
package com.zenteria.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The request's method, decoded path, headers, body and path parameters, with whom the server
 * finds behind it: the session of a valid Authorization HMAC and the registered device of a valid
 * X-Device-Sig.
 */
public final class Call {

    private final Store store;
    final String method;
    final String path;
    final Headers headers;
    final byte[] body;
    final Map<String, String> params;
    Store.Session session;

    Call(Store store, String method, String path, Headers headers, byte[] body, Map<String, String> params) {
        this.store = store;
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.params = params;
    }

    /**
     * The value of a {name} segment of the route.
     */
    public String param(String name) {
        return params.get(name);
    }

    /**
     * All values of the header joined by a space, trimmed; "" when absent.
     */
    public String header(String name) {
        return headers.containsKey(name) ? String.join(" ", headers.get(name)).trim() : "";
    }

    /**
     * The body as a JSON object; an answer of 400 when it is not one.
     */
    public JsonObject json() {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (JsonParseException ignored) {
        }
        throw new Reply.Failure(400, "The body is not a JSON object");
    }

    /**
     * The session of a valid Authorization header, or null when the request has none.
     */
    public Store.Session session() {
        return session;
    }

    /**
     * The session of the Authorization header; an answer of 401 when there is none.
     */
    public Store.Session requireSession() {
        if (session == null) {
            throw new Reply.Failure(401, "Authorization required");
        }
        return session;
    }

    /**
     * The registered device that signed X-Device-Sig with its device key; an answer of 401 when
     * the header is missing or does not verify.
     */
    public Store.Device requireDevice() {
        String deviceSig = header("X-Device-Sig");
        Store.Device device = deviceSig.isEmpty() ? null : store.device(Signatures.deviceSigIdentifier(deviceSig));
        if (device == null || !Signatures.verifyDeviceSig(deviceSig, device.key(device.devicePublicKey))) {
            throw new Reply.Failure(401, "X-Device-Sig of a registered device required");
        }
        return device;
    }
}

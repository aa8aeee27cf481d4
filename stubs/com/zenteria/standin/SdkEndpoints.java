/*
 * Part of the stand-in server (see StandInServer): the endpoints of the SDK's Retrofit interfaces
 * (com.zenteria.android.resources.services), with the JSON names of the SDK's models.
 */
package com.zenteria.standin;

import com.google.common.hash.Hashing;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jwt.JWTClaimsSet;
import com.nimbusds.jwt.SignedJWT;

import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Device registration, trusonafications (created by a relying party with its session's HMAC,
 * fetched and answered by the device with X-Device-Sig), identity documents and paired TruCodes.
 */
class SdkEndpoints {

    private static final long DEFAULT_LIFETIME_MILLIS = TimeUnit.MINUTES.toMillis(2);
    static final FastDateFormat ISO8601 =
            FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("Z"));

    private final StandInServer server;
    private final Store store;
    /**
     * Signs the JWTs that name registered devices.
     */
    private final byte[] jwtSecret = new byte[32];

    SdkEndpoints(StandInServer server) {
        this.server = server;
        this.store = server.store();
        new SecureRandom().nextBytes(jwtSecret);
    }

    void addRoutes() {
        server.route("POST", "api/v2/devices", this::registerDevice);
        server.route("POST", "api/v2/trusonafications", this::createTrusonafication);
        server.route("GET", "api/v2/trusonafications/next", this::nextTrusonafication);
        server.route("GET", "api/v2/trusonafications/{id}", this::getTrusonafication);
        server.route("POST", "api/v2/trusonafication_responses", this::accept);
        server.route("DELETE", "api/v2/trusonafication_responses/{id}", this::reject);
        server.route("POST", "api/v2/identity_documents", this::createIdentityDocument);
        server.route("GET", "api/v2/identity_documents", this::identityDocuments);
        server.route("POST", "api/v2/paired_trucodes", this::pairTruCode);
        server.route("POST", "paired_trucodes", this::pairTruCode);
    }

    /**
     * 201 for a new device, 200 with its active flag for a known one, 422 for a body without the
     * device key, platform or bundle id and for a device removed from its account. X-Device-Sig
     * must be signed by the device key of the body and name that key's thumbprint.
     */
    private Reply registerDevice(Call call) throws Exception {
        JsonObject body = call.json();
        JsonObject deviceKey = object(body, "device_public_key");
        if (deviceKey == null || string(body, "device_platform") == null || string(body, "bundle_id") == null) {
            return Reply.error(422, "device_public_key, device_platform and bundle_id are required");
        }
        String identifier = Signatures.thumbprint(deviceKey);
        String deviceSig = call.header("X-Device-Sig");
        if (!identifier.equals(Signatures.deviceSigIdentifier(deviceSig))
                || !Signatures.verifyDeviceSig(deviceSig, Signatures.publicKey(deviceKey))) {
            return Reply.error(401, "X-Device-Sig does not verify with device_public_key");
        }

        Store.Device device = store.device(identifier);
        boolean known = device != null;
        if (known && device.revoked) {
            return Reply.error(422, "The device was removed from its account");
        }
        device = store.addDevice(identifier);
        device.devicePublicKey = deviceKey;
        device.authPublicKey = object(body, "auth_public_key");
        device.secondaryAuthPublicKey = object(body, "secondary_auth_public_key");
        device.platform = string(body, "device_platform");
        device.bundleId = string(body, "bundle_id");

        JsonObject reply = new JsonObject();
        reply.addProperty("active", device.active);
        reply.addProperty("jwt", jwt(identifier));
        return Reply.json(known ? 200 : 201, reply);
    }

    /**
     * A relying party asks the device named by device_identifier, or the user whose verified
     * address is email (on that user's newest active device); prompt and user_presence are
     * true and show_identity_document false unless given. The trusonafication is IN_PROGRESS
     * until answered or until expires_at (two minutes when not given).
     */
    private Reply createTrusonafication(Call call) {
        Store.Session session = call.requireSession();
        JsonObject json = call.json().deepCopy();
        String deviceIdentifier = string(json, "device_identifier") != null ? string(json, "device_identifier")
                : store.lastDeviceOfVerifiedEmail(string(json, "email"));
        if (store.device(deviceIdentifier) == null) {
            return Reply.error(422, "device_identifier or email names no registered device");
        }
        for (String flag : new String[]{"prompt", "user_presence", "show_identity_document"}) {
            if (!json.has(flag) || json.get(flag).isJsonNull()) {
                json.addProperty(flag, !"show_identity_document".equals(flag));
            }
        }
        return Reply.json(201, addTrusonafication(store, json, session.owner, deviceIdentifier).json);
    }

    /**
     * Stores the trusonafication that the JSON asks for, IN_PROGRESS for the given device. The
     * app's endpoints create theirs (a login, a test) the same way.
     */
    static Store.Trusonafication addTrusonafication(Store store, JsonObject json, String relyingParty, String deviceIdentifier) {
        long now = System.currentTimeMillis();
        long expiresAt = string(json, "expires_at") == null ? now + DEFAULT_LIFETIME_MILLIS
                : Instant.parse(string(json, "expires_at")).toEpochMilli();
        json.remove("result");
        json.addProperty("device_identifier", deviceIdentifier);
        json.addProperty("status", "IN_PROGRESS");
        json.addProperty("relying_party", relyingParty);
        json.addProperty("expires_at", ISO8601.format(expiresAt));
        json.addProperty("updated_at", ISO8601.format(now));
        return store.addTrusonafication(json, deviceIdentifier, expiresAt);
    }

    private Reply nextTrusonafication(Call call) {
        Store.Trusonafication trusonafication = store.nextTrusonafication(call.requireDevice().identifier);
        return trusonafication == null ? Reply.error(404, "No pending trusonafication")
                : Reply.json(200, trusonafication.json);
    }

    /**
     * Read by the relying party that created it or by the device it is for.
     */
    private Reply getTrusonafication(Call call) {
        Store.Trusonafication trusonafication = trusonafication(call.param("id"));
        Store.Session session = call.session();
        if (trusonafication != null && ((session != null && session.owner.equals(string(trusonafication.json, "relying_party")))
                || call.requireDevice().identifier.equals(trusonafication.deviceIdentifier))) {
            return Reply.json(200, trusonafication.json);
        }
        return Reply.error(404, "No such trusonafication");
    }

    /**
     * Each payload is verified with the device's registered key for its type: device_ar and
     * aamva_drivers_license with the device key, user_presence with an auth key. The accepted
     * level is ENTRY, ES with user presence, EX with an identity document.
     */
    private Reply accept(Call call) {
        Store.Device device = call.requireDevice();
        JsonElement payloads = call.json().get("payloads");
        Map<String, JsonObject> verified = new HashMap<>();
        String trusonaficationId = null;
        for (JsonElement signed : payloads == null || !payloads.isJsonArray() ? new JsonArray() : payloads.getAsJsonArray()) {
            JsonObject payload = verifiedPayload(device, signed.getAsString());
            if (payload == null || !device.identifier.equals(string(payload, "device_identifier"))) {
                return answerError(403, "FAILED", "A payload does not verify");
            }
            trusonaficationId = string(payload, "trusonafication_id");
            verified.put(string(payload, "type"), payload);
        }

        Store.Trusonafication trusonafication = trusonafication(trusonaficationId);
        if (trusonafication == null || !trusonafication.deviceIdentifier.equals(device.identifier)
                || !verified.values().stream().allMatch(p -> trusonafication.id.toString().equals(string(p, "trusonafication_id")))) {
            return answerError(404, "INVALID", "No such trusonafication for this device");
        }
        if (!"IN_PROGRESS".equals(trusonafication.status())) {
            return answerError(409, trusonafication.status(), "The trusonafication was already answered or expired");
        }
        boolean presence = verified.containsKey("user_presence");
        boolean document = verified.containsKey("aamva_drivers_license");
        if (!verified.containsKey("device_ar") || (isTrue(trusonafication.json, "user_presence") && !presence)) {
            return answerError(403, "FAILED", "device_ar, and user_presence when asked for, are required");
        }
        if (isTrue(trusonafication.json, "show_identity_document") && !document) {
            return answerError(400, "FAILED", "The identity document was asked for");
        }

        int level = document ? 3 : presence ? 2 : 1;
        JsonElement desired = trusonafication.json.get("desired_level");
        int desiredLevel = desired == null || desired.isJsonNull() ? level : desired.getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("id", UUID.randomUUID().toString());
        result.addProperty("is_accepted", true);
        result.addProperty("accepted_level", level);
        result.addProperty("device_identifier", device.identifier);
        answer(trusonafication, level == desiredLevel ? "ACCEPTED"
                : level < desiredLevel ? "ACCEPTED_AT_LOWER_LEVEL" : "ACCEPTED_AT_HIGHER_LEVEL", result);
        return Reply.empty(204);
    }

    private Reply reject(Call call) {
        Store.Device device = call.requireDevice();
        Store.Trusonafication trusonafication = trusonafication(call.param("id"));
        if (trusonafication == null || !trusonafication.deviceIdentifier.equals(device.identifier)) {
            return answerError(404, "INVALID", "No such trusonafication for this device");
        }
        if (!"IN_PROGRESS".equals(trusonafication.status())) {
            return answerError(409, trusonafication.status(), "The trusonafication was already answered or expired");
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", UUID.randomUUID().toString());
        result.addProperty("is_accepted", false);
        result.addProperty("device_identifier", device.identifier);
        answer(trusonafication, "REJECTED", result);
        return Reply.empty(204);
    }

    /**
     * The scanned licence as the device sent it, kept as an unverified AAMVA_DRIVERS_LICENSE.
     */
    private Reply createIdentityDocument(Call call) {
        Store.Device device = call.requireDevice();
        JsonObject licence = call.json();
        JsonObject document = new JsonObject();
        document.add("document", licence);
        document.addProperty("hash", Hashing.sha256().hashString(licence.toString(), StandardCharsets.UTF_8).toString());
        document.addProperty("type", "AAMVA_DRIVERS_LICENSE");
        document.addProperty("verification_status", "UNVERIFIED");
        store.addIdentityDocument(device.identifier, document);
        return Reply.json(201, document);
    }

    private Reply identityDocuments(Call call) {
        JsonArray documents = new JsonArray();
        store.identityDocuments(call.requireDevice().identifier).forEach(documents::add);
        return Reply.json(200, documents);
    }

    /**
     * Kept with the path it came in on: api/v2/paired_trucodes of the shared host (V2 payloads)
     * or paired_trucodes of the TruCode host (V3), which local mode sends to this same server.
     * A payload that is not a TruCode's (one token, or three dot-separated ones, of URL-safe
     * Base64 characters), such as another app's QR code, is refused with 422.
     */
    private Reply pairTruCode(Call call) {
        JsonObject truCode = call.json();
        if (string(truCode, "identifier") == null || string(truCode, "payload") == null) {
            return Reply.error(422, "identifier and payload are required");
        }
        if (!string(truCode, "payload").matches("[\\w-]+|[\\w-]+\\.[\\w-]+\\.[\\w-]+")) {
            return Reply.error(422, "payload is not a TruCode");
        }
        truCode.addProperty("path", call.path);
        store.addPairedTruCode(truCode);
        return Reply.empty(201);
    }

    private void answer(Store.Trusonafication trusonafication, String status, JsonObject result) {
        synchronized (store) {
            trusonafication.json.addProperty("status", status);
            trusonafication.json.add("result", result);
            trusonafication.json.addProperty("updated_at", ISO8601.format(System.currentTimeMillis()));
        }
    }

    /**
     * The error body of an answer carries the trusonafication's status, which the SDK shows.
     */
    private static Reply answerError(int code, String status, String message) {
        JsonObject body = Reply.errorBody(code, message);
        body.addProperty("trusonafication_status", status);
        return Reply.json(code, body);
    }

    private JsonObject verifiedPayload(Store.Device device, String signed) {
        try {
            String unverified = new String(Signatures.BASE64.decode(signed.split("\\.")[0]), StandardCharsets.UTF_8);
            boolean presence = "user_presence".equals(string(JsonParser.parseString(unverified).getAsJsonObject(), "type"));
            PublicKey[] keys = presence
                    ? new PublicKey[]{device.key(device.authPublicKey), device.key(device.secondaryAuthPublicKey)}
                    : new PublicKey[]{device.key(device.devicePublicKey)};
            String json = Signatures.verifiedPayload(signed, keys);
            return json == null ? null : JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private Store.Trusonafication trusonafication(String id) {
        try {
            return id == null ? null : store.trusonafication(UUID.fromString(id));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String jwt(String deviceIdentifier) throws Exception {
        SignedJWT jwt = new SignedJWT(new JWSHeader(JWSAlgorithm.HS256),
                new JWTClaimsSet.Builder().subject(deviceIdentifier).issueTime(new Date()).build());
        jwt.sign(new MACSigner(jwtSecret));
        return jwt.serialize();
    }

    static JsonObject object(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static boolean isTrue(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }
}

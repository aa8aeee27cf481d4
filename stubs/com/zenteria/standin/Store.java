/*
 * Part of the stand-in server (see StandInServer): its state, kept in memory for as long as the
 * server runs, so that one call's result shows in the next.
 */
package com.zenteria.standin;

import com.google.gson.JsonObject;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Devices by identifier, sessions by token, trusonafications by id, identity documents by device
 * and paired TruCodes. The endpoints of every group share one Store; all methods lock it.
 */
public class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * A device registered through POST api/v2/devices. Its identifier is the thumbprint of its
     * device key, whose signature (X-Device-Sig) names it on every later call.
     */
    public static class Device {
        public final String identifier;
        public JsonObject devicePublicKey;
        public JsonObject authPublicKey;
        public JsonObject secondaryAuthPublicKey;
        public String bundleId;
        public String platform;
        /**
         * Set once the device belongs to a user whose email is verified.
         */
        public boolean active;
        /**
         * Set when the device was removed from its account; it can't register again.
         */
        public boolean revoked;

        Device(String identifier) {
            this.identifier = identifier;
        }

        PublicKey key(JsonObject jwk) {
            try {
                return jwk == null ? null : Signatures.publicKey(jwk);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * An API token and the secret that signs with it (the HMAC of the Authorization header and of
     * X-Signature). The owner names whom it was issued to: a relying party, or a device's user.
     */
    public static class Session {
        public final String token;
        public final String secret;
        public final String owner;
        public final String deviceIdentifier;

        Session(String token, String secret, String owner, String deviceIdentifier) {
            this.token = token;
            this.secret = secret;
            this.owner = owner;
            this.deviceIdentifier = deviceIdentifier;
        }
    }

    /**
     * A trusonafication as the clients read it (json), the device it is for and when it expires.
     */
    public static class Trusonafication {
        public final UUID id;
        public final JsonObject json;
        public final String deviceIdentifier;
        public final long expiresAt;

        Trusonafication(UUID id, JsonObject json, String deviceIdentifier, long expiresAt) {
            this.id = id;
            this.json = json;
            this.deviceIdentifier = deviceIdentifier;
            this.expiresAt = expiresAt;
        }

        public String status() {
            return json.get("status").getAsString();
        }
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<UUID, Trusonafication> trusonafications = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> identityDocuments = new LinkedHashMap<>();
    private final List<JsonObject> pairedTruCodes = new ArrayList<>();

    public synchronized Device device(String identifier) {
        return identifier == null ? null : devices.get(identifier);
    }

    public synchronized Device addDevice(String identifier) {
        return devices.computeIfAbsent(identifier, Device::new);
    }

    /**
     * What a user's verified email does to the devices of that user.
     */
    public synchronized void activateDevice(String identifier) {
        devices.get(identifier).active = true;
    }

    /**
     * What deleting a user's account does to the devices of that user.
     */
    public synchronized void revokeDevice(String identifier) {
        Device device = devices.get(identifier);
        device.active = false;
        device.revoked = true;
    }

    /**
     * Issues a new token and secret.
     */
    public synchronized Session openSession(String owner, String deviceIdentifier) {
        Session session = new Session(UUID.randomUUID().toString(),
                RandomStringUtils.random(40, 0, 0, true, true, null, RANDOM), owner, deviceIdentifier);
        sessions.put(session.token, session);
        return session;
    }

    public synchronized Session session(String token) {
        return sessions.get(token);
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    public synchronized Trusonafication addTrusonafication(JsonObject json, String deviceIdentifier, long expiresAt) {
        UUID id = UUID.randomUUID();
        json.addProperty("id", id.toString());
        Trusonafication trusonafication = new Trusonafication(id, json, deviceIdentifier, expiresAt);
        trusonafications.put(id, trusonafication);
        return trusonafication;
    }

    /**
     * An IN_PROGRESS trusonafication past its expiry reads as EXPIRED.
     */
    public synchronized Trusonafication trusonafication(UUID id) {
        Trusonafication trusonafication = trusonafications.get(id);
        if (trusonafication != null && "IN_PROGRESS".equals(trusonafication.status())
                && System.currentTimeMillis() > trusonafication.expiresAt) {
            trusonafication.json.addProperty("status", "EXPIRED");
        }
        return trusonafication;
    }

    /**
     * The oldest trusonafication for the device that is still in progress, or null.
     */
    public synchronized Trusonafication nextTrusonafication(String deviceIdentifier) {
        for (UUID id : trusonafications.keySet()) {
            Trusonafication trusonafication = trusonafication(id);
            if (trusonafication.deviceIdentifier.equals(deviceIdentifier) && "IN_PROGRESS".equals(trusonafication.status())) {
                return trusonafication;
            }
        }
        return null;
    }

    public synchronized void addIdentityDocument(String deviceIdentifier, JsonObject document) {
        identityDocuments.computeIfAbsent(deviceIdentifier, identifier -> new ArrayList<>()).add(document);
    }

    public synchronized List<JsonObject> identityDocuments(String deviceIdentifier) {
        return new ArrayList<>(identityDocuments.getOrDefault(deviceIdentifier, new ArrayList<>()));
    }

    public synchronized void addPairedTruCode(JsonObject truCode) {
        pairedTruCodes.add(truCode);
    }

    public synchronized List<JsonObject> pairedTruCodes() {
        return new ArrayList<>(pairedTruCodes);
    }
}

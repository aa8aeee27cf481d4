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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Devices by identifier, sessions by token, trusonafications by id, identity documents by device
 * and paired TruCodes; for the app, its own device records by fingerprint, users with their
 * emails, magic registrations and the logins waiting for their trusonafication. The endpoints of
 * every group share one Store; all methods lock it.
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
        /**
         * The push registration id that the app sends with PATCH identity/v1/devices.
         */
        public String androidRegistrationId;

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

    /**
     * A device record of the app's own device service (identity/v1/devices), made from the app's
     * public key just before the app registers the SDK's device with an address or a magic link.
     * Nothing the app sends later names the record, so that registration takes the newest record
     * that no device has taken (deviceIdentifier); the record is active once that device is.
     */
    public static class AppDevice {
        public final UUID fingerprint;
        public final String publicKey;
        public String deviceIdentifier;
        public String status = "pending";

        AppDevice(UUID fingerprint, String publicKey) {
            this.fingerprint = fingerprint;
            this.publicKey = publicKey;
        }
    }

    /**
     * An account, made by the first registration with one of its addresses. PENDING until an
     * address is verified; its devices are the SDK devices active on it.
     */
    public static class User {
        public final UUID handle = UUID.randomUUID();
        public final String zenteriaId = UUID.randomUUID().toString();
        public String firstName;
        public String middleName;
        public String lastName;
        public String nickname;
        public String status = "PENDING";
        public String level = "ENTRY";
        public Long lastDeviceActivatedAt;
        public final List<Email> emails = new ArrayList<>();
        public final Set<String> deviceIdentifiers = new LinkedHashSet<>();
    }

    /**
     * An address of a user, unverified until the link of its email is followed; the devices that
     * registered with it wait for that.
     */
    public static class Email {
        public final UUID id = UUID.randomUUID();
        public final User user;
        public String address;
        public boolean verified;
        public final Set<String> pendingDevices = new LinkedHashSet<>();

        Email(User user, String address) {
            this.user = user;
            this.address = address;
        }
    }

    /**
     * A magic registration link for an address: its id and nonce travel in the link.
     */
    public static class MagicRegistration {
        public final String id = UUID.randomUUID().toString();
        public final String nonce = RandomStringUtils.random(32, 0, 0, true, true, null, RANDOM);
        public final Email email;

        MagicRegistration(Email email) {
            this.email = email;
        }
    }

    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<UUID, Trusonafication> trusonafications = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> identityDocuments = new LinkedHashMap<>();
    private final List<JsonObject> pairedTruCodes = new ArrayList<>();
    private final Map<UUID, AppDevice> appDevices = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, MagicRegistration> magicRegistrations = new LinkedHashMap<>();
    private final Map<UUID, User> logins = new LinkedHashMap<>();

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
        appDevices.values().stream().filter(appDevice -> identifier.equals(appDevice.deviceIdentifier))
                .forEach(appDevice -> appDevice.status = "active");
    }

    /**
     * What deleting a user's account does to the devices of that user: the server no longer knows
     * their app device records.
     */
    public synchronized void revokeDevice(String identifier) {
        Device device = devices.get(identifier);
        device.active = false;
        device.revoked = true;
        appDevices.values().removeIf(appDevice -> identifier.equals(appDevice.deviceIdentifier));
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

    public synchronized void closeSessions(String owner) {
        sessions.values().removeIf(session -> session.owner.equals(owner));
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

    /**
     * The identity document raises the level of the device's user to EXECUTIVE.
     */
    public synchronized void addIdentityDocument(String deviceIdentifier, JsonObject document) {
        identityDocuments.computeIfAbsent(deviceIdentifier, identifier -> new ArrayList<>()).add(document);
        User user = userOfDevice(deviceIdentifier);
        if (user != null) {
            user.level = "EXECUTIVE";
        }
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

    public synchronized AppDevice addAppDevice(String publicKey) {
        AppDevice appDevice = new AppDevice(UUID.randomUUID(), publicKey);
        appDevices.put(appDevice.fingerprint, appDevice);
        return appDevice;
    }

    public synchronized AppDevice appDevice(UUID fingerprint) {
        return appDevices.get(fingerprint);
    }

    /**
     * The user of a user session (whose owner is the user's handle), or null.
     */
    public synchronized User user(String handle) {
        return users.get(handle);
    }

    /**
     * The user on whom the device is active, or null.
     */
    public synchronized User userOfDevice(String deviceIdentifier) {
        for (User user : users.values()) {
            if (user.deviceIdentifiers.contains(deviceIdentifier)) {
                return user;
            }
        }
        return null;
    }

    /**
     * The newest active device of the user of the verified address, or null.
     */
    public synchronized String lastDeviceOfVerifiedEmail(String address) {
        Email email = address == null ? null : email(address);
        String last = null;
        if (email != null && email.verified) {
            for (String deviceIdentifier : email.user.deviceIdentifiers) {
                last = devices.get(deviceIdentifier).active ? deviceIdentifier : last;
            }
        }
        return last;
    }

    /**
     * Addresses compare without case.
     */
    public synchronized Email email(String address) {
        for (User user : users.values()) {
            for (Email email : user.emails) {
                if (email.address.equalsIgnoreCase(address)) {
                    return email;
                }
            }
        }
        return null;
    }

    /**
     * The address, of a new PENDING user when no user has it; the new user's nickname is the
     * address's local part (the app shows it where the user has no full name).
     */
    private Email emailOrNewUser(String address) {
        Email email = email(address);
        if (email == null) {
            User user = new User();
            user.nickname = address.substring(0, address.indexOf('@'));
            users.put(user.handle.toString(), user);
            email = addEmail(user, address);
        }
        return email;
    }

    /**
     * An unverified address for the user, or null when any user has it already.
     */
    public synchronized Email addEmail(User user, String address) {
        if (email(address) != null) {
            return null;
        }
        Email email = new Email(user, address.toLowerCase(Locale.ENGLISH));
        user.emails.add(email);
        return email;
    }

    /**
     * An email registration: the device waits for the verification of the address.
     */
    public synchronized Email register(String address, String deviceIdentifier) {
        Email email = emailOrNewUser(address);
        email.pendingDevices.add(deviceIdentifier);
        takeAppDevice(deviceIdentifier);
        return email;
    }

    /**
     * The registering device takes the newest app device record that no device has taken.
     */
    private void takeAppDevice(String deviceIdentifier) {
        AppDevice newest = null;
        for (AppDevice appDevice : appDevices.values()) {
            if (appDevice.deviceIdentifier == null) {
                newest = appDevice;
            }
        }
        if (newest != null) {
            newest.deviceIdentifier = deviceIdentifier;
        }
    }

    /**
     * The server's own admin call, what following the link of the verification email does: the
     * address is verified, its user active, and the devices that registered with it are active on
     * that user. False when no user has the address.
     */
    public synchronized boolean verifyEmail(String address) {
        Email email = email(address);
        if (email == null) {
            return false;
        }
        email.verified = true;
        for (String deviceIdentifier : email.pendingDevices) {
            addDeviceToUser(email.user, deviceIdentifier);
        }
        email.pendingDevices.clear();
        activateUser(email.user);
        return true;
    }

    /**
     * The server's own: a magic registration link for the address, of a new PENDING user when no
     * user has it (as when an account is made on the web).
     */
    public synchronized MagicRegistration addMagicRegistration(String address) {
        MagicRegistration magicRegistration = new MagicRegistration(emailOrNewUser(address));
        magicRegistrations.put(magicRegistration.id, magicRegistration);
        return magicRegistration;
    }

    /**
     * A link is used once; its address counts as verified and the device is active on its user.
     */
    public synchronized MagicRegistration consumeMagicRegistration(String id, String nonce, String deviceIdentifier) {
        MagicRegistration magicRegistration = magicRegistrations.get(id);
        if (magicRegistration == null || !magicRegistration.nonce.equals(nonce)) {
            return null;
        }
        magicRegistrations.remove(id);
        magicRegistration.email.verified = true;
        takeAppDevice(deviceIdentifier);
        addDeviceToUser(magicRegistration.email.user, deviceIdentifier);
        activateUser(magicRegistration.email.user);
        return magicRegistration;
    }

    private void addDeviceToUser(User user, String deviceIdentifier) {
        user.deviceIdentifiers.add(deviceIdentifier);
        activateDevice(deviceIdentifier);
        user.lastDeviceActivatedAt = System.currentTimeMillis();
    }

    private void activateUser(User user) {
        user.status = "ACTIVE";
        if ("ENTRY".equals(user.level)) {
            user.level = "ESSENTIAL";
        }
    }

    /**
     * Deleting an account: its devices are revoked, its sessions closed and its addresses free.
     */
    public synchronized void deleteUser(User user) {
        for (String deviceIdentifier : user.deviceIdentifiers) {
            revokeDevice(deviceIdentifier);
        }
        closeSessions(user.handle.toString());
        users.remove(user.handle.toString());
    }

    /**
     * A login of the user waits for the trusonafication with this id to be accepted.
     */
    public synchronized void addLogin(UUID trusonaficationId, User user) {
        logins.put(trusonaficationId, user);
    }

    /**
     * The user of the waiting login, which is gone once its session is issued.
     */
    public synchronized User login(UUID trusonaficationId) {
        return logins.get(trusonaficationId);
    }

    public synchronized void removeLogin(UUID trusonaficationId) {
        logins.remove(trusonaficationId);
    }
}

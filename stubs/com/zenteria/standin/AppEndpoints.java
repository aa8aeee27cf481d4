/*
 * Part of the stand-in server (see StandInServer): the endpoints of the app's Retrofit interfaces
 * (com.zenteria.zenteria.rest.services and rest.legacy.services), with the JSON names of the app's
 * models, and the server's own admin call that verifies an email address.
 */
package com.zenteria.standin;

import static com.zenteria.standin.SdkEndpoints.object;
import static com.zenteria.standin.SdkEndpoints.string;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * Region discovery, the app's device records, email and magic-link registration, logins (a
 * session whose token and secret the device gets once it has accepted the login's
 * trusonafication), the current user and its emails, test trusonafications and paired beacons.
 * X-Device-Sig names the SDK's device, the Authorization HMAC a user's session.
 */
class AppEndpoints {

    /**
     * The relying party of the trusonafications that the app's own calls create.
     */
    private static final String APP_RELYING_PARTY = "Zenteria";

    /**
     * Addresses under .eu and the country domains of the EU member states are served from the EU
     * region.
     */
    private static final Set<String> EU_DOMAINS = new HashSet<>(Arrays.asList("eu", "at", "be", "bg", "cy", "cz",
            "de", "dk", "ee", "es", "fi", "fr", "gr", "hr", "hu", "ie", "it", "lt", "lu", "lv", "mt", "nl", "pl", "pt",
            "ro", "se", "si", "sk"));

    private final StandInServer server;
    private final Store store;
    private final SecureRandom random = new SecureRandom();

    AppEndpoints(StandInServer server) {
        this.server = server;
        this.store = server.store();
    }

    void addRoutes() {
        server.route("GET", "config/{email_domain}", this::discover);
        server.route("POST", "identity/v1/devices", this::createDevice);
        server.route("GET", "identity/v1/devices/{fingerprint}", this::getDevice);
        server.route("PATCH", "identity/v1/devices", this::updateDevice);
        server.route("POST", "identity/v1/device_nonces", this::createNonce);
        server.route("POST", "identity/v1/registrations", this::register);
        server.route("POST", "identity/v1/magic_registrations/{id}/consume", this::consumeMagicRegistration);
        server.route("POST", "sessions", this::createSession);
        server.route("GET", "sessions/{trusonafication_id}", this::authorizeSession);
        server.route("GET", "internal/v1/users/current", this::currentUser);
        server.route("PATCH", "internal/v1/users/current", this::updateUser);
        server.route("DELETE", "internal/v1/users/current", this::deleteUser);
        server.route("GET", "internal/v1/users/current/emails", this::emails);
        server.route("POST", "internal/v1/users/current/emails", this::addEmail);
        server.route("PATCH", "internal/v1/users/current/emails/{email_id}", this::updateEmail);
        server.route("DELETE", "internal/v1/users/current/emails/{email_id}", this::deleteEmail);
        server.route("POST", "test_trusonafications", this::createTestTrusonafication);
        server.route("POST", "trucode/v1/paired_beacons", this::pairBeacon);
        // The server's own admin call, made by no client: what the link in the verification email
        // does (Store.verifyEmail).
        server.route("POST", "admin/email_verifications", this::verifyEmail);
    }

    private Reply discover(Call call) {
        String domain = call.param("email_domain").toLowerCase(Locale.ENGLISH);
        JsonObject reply = new JsonObject();
        reply.addProperty("region", EU_DOMAINS.contains(domain.substring(domain.lastIndexOf('.') + 1)) ? "EU" : "US");
        return Reply.json(200, reply);
    }

    /**
     * Unsigned: the record is made from the app's RSA public key, X.509 in URL-safe Base64.
     */
    private Reply createDevice(Call call) {
        String publicKey = string(call.json(), "public_key");
        if (publicKey == null || !isRsaPublicKey(publicKey)) {
            return Reply.error(422, "public_key must be an X.509 RSA public key in URL-safe Base64");
        }
        return Reply.json(201, device(store.addAppDevice(publicKey)));
    }

    private Reply getDevice(Call call) {
        UUID fingerprint = uuid(call.param("fingerprint"));
        Store.AppDevice appDevice = fingerprint == null ? null : store.appDevice(fingerprint);
        return appDevice == null ? Reply.error(404, "No such device") : Reply.json(200, device(appDevice));
    }

    /**
     * Keeps the push registration id of the signing device and answers with its status.
     */
    private Reply updateDevice(Call call) {
        Store.Device device = call.requireDevice();
        requireUser(call);
        JsonObject update = object(call.json(), "device");
        if (update == null) {
            return Reply.error(422, "device is required");
        }
        JsonObject status = new JsonObject();
        synchronized (store) {
            device.androidRegistrationId = string(update, "android_registration_id");
            status.addProperty("status", device.active ? "active" : "inactive");
        }
        JsonObject reply = new JsonObject();
        reply.add("device", status);
        return Reply.json(200, reply);
    }

    /**
     * A nonce for the device's attestation, in the SDK's Base64.
     */
    private Reply createNonce(Call call) {
        call.requireDevice();
        byte[] nonce = new byte[32];
        random.nextBytes(nonce);
        JsonObject reply = new JsonObject();
        reply.addProperty("nonce", Signatures.BASE64.encode(nonce));
        return Reply.json(201, reply);
    }

    /**
     * The signing device registers with an address; it becomes active when the address is
     * verified (Store.verifyEmail).
     */
    private Reply register(Call call) {
        Store.Device device = requireUsableDevice(call);
        String email = string(call.json(), "email");
        if (email == null || !email.contains("@")) {
            return Reply.error(422, "email is required");
        }
        store.register(email, device.identifier);
        return Reply.empty(201);
    }

    private Reply consumeMagicRegistration(Call call) {
        Store.Device device = requireUsableDevice(call);
        if (store.consumeMagicRegistration(call.param("id"), string(call.json(), "nonce"), device.identifier) == null) {
            return Reply.error(404, "No such magic registration, or its nonce differs");
        }
        return Reply.empty(204);
    }

    /**
     * A login asks the device, through a trusonafication, whether its user logs in.
     */
    private Reply createSession(Call call) {
        Store.Device device = requireUsableDevice(call);
        Store.User user = store.userOfDevice(device.identifier);
        if (user == null) {
            return Reply.error(403, "The device is not active on an account");
        }
        JsonObject json = userTrusonafication(user);
        json.addProperty("action", "login");
        json.addProperty("resource", APP_RELYING_PARTY);
        Store.Trusonafication trusonafication = SdkEndpoints.addTrusonafication(store, json, APP_RELYING_PARTY, device.identifier);
        store.addLogin(trusonafication.id, user);

        JsonObject reply = new JsonObject();
        reply.addProperty("trusonafication_id", trusonafication.id.toString());
        return Reply.json(201, reply);
    }

    /**
     * The token and secret of a new session of the user, given once, to the device the login asked,
     * when it has accepted; 403 while the trusonafication is not accepted.
     */
    private Reply authorizeSession(Call call) {
        Store.Device device = call.requireDevice();
        UUID trusonaficationId = uuid(call.param("trusonafication_id"));
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Store.User user = trusonaficationId == null ? null : store.login(trusonaficationId);
            Store.Trusonafication trusonafication = user == null ? null : store.trusonafication(trusonaficationId);
            if (trusonafication == null || !trusonafication.deviceIdentifier.equals(device.identifier)) {
                return Reply.error(404, "No login waits for this trusonafication on this device");
            }
            if (!trusonafication.status().startsWith("ACCEPTED")) {
                return Reply.error(403, "The trusonafication is " + trusonafication.status());
            }
            store.removeLogin(trusonaficationId);
            Store.Session session = store.openSession(user.handle.toString(), device.identifier);
            reply.addProperty("token", session.token);
            reply.addProperty("secret", session.secret);
        }
        return Reply.json(200, reply);
    }

    private Reply currentUser(Call call) {
        Store.User user = store.userOfDevice(call.requireDevice().identifier);
        return user == null ? Reply.error(404, "The device is not active on an account") : Reply.json(200, user(user));
    }

    /**
     * The names and the nickname can change; a name the body leaves out stays.
     */
    private Reply updateUser(Call call) {
        Store.User user = requireUser(call);
        JsonObject body = call.json();
        synchronized (store) {
            user.firstName = valueOr(body, "first_name", user.firstName);
            user.middleName = valueOr(body, "middle_name", user.middleName);
            user.lastName = valueOr(body, "last_name", user.lastName);
            user.nickname = valueOr(body, "nickname", user.nickname);
        }
        return Reply.json(200, user(user));
    }

    private Reply deleteUser(Call call) {
        store.deleteUser(requireUser(call));
        return Reply.empty(204);
    }

    private Reply emails(Call call) {
        Store.User user = requireUser(call);
        JsonArray emails = new JsonArray();
        synchronized (store) {
            user.emails.forEach(email -> emails.add(email(email)));
        }
        return Reply.json(200, emails);
    }

    /**
     * 422 for an address that any account has already.
     */
    private Reply addEmail(Call call) {
        Store.User user = requireUser(call);
        String address = emailAddress(call);
        Store.Email email = address == null ? null : store.addEmail(user, address);
        if (email == null) {
            return Reply.error(422, "A new email address is required");
        }
        synchronized (store) {
            return Reply.json(201, email(email));
        }
    }

    /**
     * A changed address is unverified again; 422 for an address that another record has.
     */
    private Reply updateEmail(Call call) {
        Store.User user = requireUser(call);
        String address = emailAddress(call);
        JsonArray updatedFields = new JsonArray();
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Store.Email email = emailOf(user, call.param("email_id"));
            if (email == null) {
                return Reply.error(404, "No such email of this account");
            }
            if (address == null || (!email.address.equalsIgnoreCase(address) && store.email(address) != null)) {
                return Reply.error(422, "A new email address is required");
            }
            if (!email.address.equalsIgnoreCase(address)) {
                email.address = address.toLowerCase(Locale.ENGLISH);
                email.verified = false;
                updatedFields.add("email");
            }
            reply.add("updated_fields", updatedFields);
            reply.add("updated_record", email(email));
        }
        return Reply.json(200, reply);
    }

    /**
     * An account keeps at least one address.
     */
    private Reply deleteEmail(Call call) {
        Store.User user = requireUser(call);
        synchronized (store) {
            Store.Email email = emailOf(user, call.param("email_id"));
            if (email == null) {
                return Reply.error(404, "No such email of this account");
            }
            if (user.emails.size() == 1) {
                return Reply.error(422, "The last email address of an account stays");
            }
            user.emails.remove(email);
        }
        return Reply.empty(204);
    }

    /**
     * A trusonafication for the signing device at the level asked for: essential asks for user
     * presence, executive also for the identity document.
     */
    private Reply createTestTrusonafication(Call call) {
        Store.Device device = call.requireDevice();
        Store.User user = store.userOfDevice(device.identifier);
        if (user == null) {
            return Reply.error(403, "The device is not active on an account");
        }
        JsonObject test = object(call.json(), "test_trusonafication");
        String level = test == null ? null : string(test, "level");
        if (!"essential".equals(level) && !"executive".equals(level)) {
            return Reply.error(422, "test_trusonafication with level essential or executive is required");
        }
        boolean executive = "executive".equals(level);
        JsonObject json = userTrusonafication(user);
        json.addProperty("action", string(test, "action"));
        json.addProperty("resource", string(test, "resource"));
        json.addProperty("desired_level", executive ? 3 : 2);
        json.addProperty("show_identity_document", executive);
        return Reply.json(201, SdkEndpoints.addTrusonafication(store, json, APP_RELYING_PARTY, device.identifier).json);
    }

    private Reply pairBeacon(Call call) {
        JsonObject beacon = call.json();
        if (string(beacon, "identifier") == null || string(beacon, "payload") == null) {
            return Reply.error(422, "identifier and payload are required");
        }
        store.addPairedTruCode(beacon);
        return Reply.empty(201);
    }

    private Reply verifyEmail(Call call) {
        String address = string(call.json(), "email");
        return address != null && store.verifyEmail(address) ? Reply.empty(204) : Reply.error(404, "No account has this address");
    }

    /**
     * The user of the call's session; 403 when the session is not a user's (or the user is gone).
     */
    private Store.User requireUser(Call call) {
        Store.User user = store.user(call.requireSession().owner);
        if (user == null) {
            throw new Reply.Failure(403, "The session is not one of an account");
        }
        return user;
    }

    /**
     * The signing device, which the body's device_identifier must name and which must not have
     * been removed from an account.
     */
    private Store.Device requireUsableDevice(Call call) {
        Store.Device device = call.requireDevice();
        if (!device.identifier.equals(string(call.json(), "device_identifier"))) {
            throw new Reply.Failure(422, "device_identifier must name the signing device");
        }
        if (device.revoked) {
            throw new Reply.Failure(422, "The device was removed from its account");
        }
        return device;
    }

    /**
     * What every trusonafication of the app's own asks for: the user's presence, after a prompt,
     * and no identity document unless a test asks for one.
     */
    private JsonObject userTrusonafication(Store.User user) {
        JsonObject json = new JsonObject();
        json.addProperty("prompt", true);
        json.addProperty("user_presence", true);
        json.addProperty("show_identity_document", false);
        synchronized (store) {
            json.addProperty("zenteria_id", user.zenteriaId);
            user.emails.stream().filter(email -> email.verified).findFirst()
                    .ifPresent(email -> json.addProperty("email", email.address));
        }
        return json;
    }

    private JsonObject user(Store.User user) {
        JsonObject json = new JsonObject();
        synchronized (store) {
            json.addProperty("handle", user.handle.toString());
            json.addProperty("zenteria_id", user.zenteriaId);
            json.addProperty("first_name", user.firstName);
            json.addProperty("middle_name", user.middleName);
            json.addProperty("last_name", user.lastName);
            json.addProperty("nickname", user.nickname);
            json.addProperty("status", user.status);
            JsonArray emails = new JsonArray();
            user.emails.forEach(email -> emails.add(email(email)));
            json.add("emails", emails);
            json.addProperty("has_unverified_emails", user.emails.stream().anyMatch(email -> !email.verified));
            json.addProperty("level", user.level);
            if (user.lastDeviceActivatedAt != null) {
                json.addProperty("last_device_activated_at", SdkEndpoints.ISO8601.format(user.lastDeviceActivatedAt));
            }
        }
        return json;
    }

    private static JsonObject email(Store.Email email) {
        JsonObject json = new JsonObject();
        json.addProperty("id", email.id.toString());
        json.addProperty("user_id", email.user.handle.toString());
        json.addProperty("email", email.address);
        json.addProperty("verified", email.verified);
        return json;
    }

    private static JsonObject device(Store.AppDevice appDevice) {
        JsonObject json = new JsonObject();
        json.addProperty("fingerprint", appDevice.fingerprint.toString());
        json.addProperty("status", appDevice.status);
        return json;
    }

    private static Store.Email emailOf(Store.User user, String id) {
        return user.emails.stream().filter(email -> email.id.toString().equals(id)).findFirst().orElse(null);
    }

    /**
     * The address of the body's user_email record.
     */
    private static String emailAddress(Call call) {
        JsonObject userEmail = object(call.json(), "user_email");
        String address = userEmail == null ? null : string(userEmail, "email");
        return address != null && address.contains("@") ? address : null;
    }

    private static String valueOr(JsonObject json, String name, String value) {
        return json.has(name) ? string(json, name) : value;
    }

    private static boolean isRsaPublicKey(String encoded) {
        try {
            KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Signatures.BASE64.decode(encoded)));
            return true;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    private static UUID uuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

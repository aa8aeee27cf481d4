/*
 * Encrypts each value on its way into a platform SharedPreferences file and decrypts it on the way
 * out, storing strings as UTF-8 and Serializable values as Java serialization bytes. The
 * constructor splits one SHA-512 digest of the key into a 32-byte AES key and a 32-byte HMAC key,
 * so both depend on that key alone. Editor writes go through entryName and encrypt, which stores
 * Base64 of a random 12-byte IV followed by the GCM ciphertext and its 128-bit tag. read takes
 * that IV off again, and an Editor commits only when it was made with autoCommit.
 */
package com.github.rtoshiro.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for SecureSharedPreferences (com.github.rtoshiro.secure), which is not served here: a
 * small working replacement. Values are encrypted with AES-GCM under a key derived (SHA-512) from
 * the key passed in, and kept in the platform SharedPreferences file of the given name; entry names
 * are stored as HMAC-SHA256 of the name under the same key. A value that doesn't decrypt under the
 * key reads as absent. Only the members that the app calls are here.
 */
public class SecureSharedPreferences {

    private static final Logger logger = LoggerFactory.getLogger(SecureSharedPreferences.class);

    private static final String CIPHER = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final SharedPreferences preferences;
    private final SecretKeySpec cipherKey;
    private final SecretKeySpec nameKey;
    private final SecureRandom random = new SecureRandom();

    public SecureSharedPreferences(Context context, String key, String name) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);

        final byte[] derived = sha512(key);
        this.cipherKey = new SecretKeySpec(Arrays.copyOfRange(derived, 0, 32), "AES");
        this.nameKey = new SecretKeySpec(Arrays.copyOfRange(derived, 32, 64), "HmacSHA256");
    }

    /**
     * With autoCommit, each change is written at once.
     */
    public Editor edit(boolean autoCommit) {
        return new Editor(preferences.edit(), autoCommit);
    }

    @Nullable
    public String getString(String key, @Nullable String defValue) {
        final byte[] value = read(key);
        return value != null ? new String(value, StandardCharsets.UTF_8) : defValue;
    }

    @Nullable
    public Serializable getSerializable(String key) {
        final byte[] value = read(key);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            logger.warn("Unreadable value for {}", key, e);
            return null;
        }
    }

    public class Editor {

        private final SharedPreferences.Editor editor;
        private final boolean autoCommit;

        Editor(SharedPreferences.Editor editor, boolean autoCommit) {
            this.editor = editor;
            this.autoCommit = autoCommit;
        }

        /**
         * A null value removes the entry, as in SharedPreferences.
         */
        public Editor putString(String key, @Nullable String value) {
            return value == null ? remove(key) : put(key, value.getBytes(StandardCharsets.UTF_8));
        }

        public Editor putSerializable(String key, @Nullable Serializable value) {
            if (value == null) {
                return remove(key);
            }
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new IllegalArgumentException("Value for " + key + " is not serializable", e);
            }
            return put(key, bytes.toByteArray());
        }

        public Editor remove(String key) {
            editor.remove(entryName(key));
            return done();
        }

        private Editor put(String key, byte[] value) {
            editor.putString(entryName(key), encrypt(value));
            return done();
        }

        private Editor done() {
            if (autoCommit) {
                editor.commit();
            }
            return this;
        }
    }

    @Nullable
    private byte[] read(String key) {
        final String stored = preferences.getString(entryName(key), null);
        if (stored == null) {
            return null;
        }
        try {
            final byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            final Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, cipherKey, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            logger.warn("Value for {} does not decrypt with this key", key);
            return null;
        }
    }

    private String encrypt(byte[] value) {
        try {
            final byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            final Cipher cipher = Cipher.getInstance(CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new GCMParameterSpec(TAG_BITS, iv));
            final byte[] encrypted = cipher.doFinal(value);

            final byte[] data = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, data, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String entryName(String key) {
        try {
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(nameKey);
            return Base64.encodeToString(mac.doFinal(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha512(String key) {
        try {
            return MessageDigest.getInstance("SHA-512").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}

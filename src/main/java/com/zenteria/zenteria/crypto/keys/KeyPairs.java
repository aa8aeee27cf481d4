/*
 * Source of one public key and one private key, which reset can renew.
 */
package com.zenteria.zenteria.crypto.keys;

import java.security.PrivateKey;
import java.security.PublicKey;

public abstract class KeyPairs {

    public abstract void reset();

    public abstract PublicKey getPublicKey();

    public abstract PrivateKey getPrivateKey();
}

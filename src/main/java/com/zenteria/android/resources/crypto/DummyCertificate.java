package com.zenteria.android.resources.crypto;

import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;

/**
 * Placeholder chain entry that lets DummyKeyStore put a private key into a KeyStore, which takes
 * no key entry without a certificate. It carries no key: DummyKeyStore keeps the public key
 * itself.
 */
class DummyCertificate extends Certificate {

    DummyCertificate() {
        super("Dummy");
    }

    @Override
    public byte[] getEncoded() {
        return new byte[0];
    }

    @Override
    public void verify(PublicKey key) throws SignatureException {
        throw new SignatureException("A dummy certificate has no signature");
    }

    @Override
    public void verify(PublicKey key, String sigProvider) throws SignatureException {
        throw new SignatureException("A dummy certificate has no signature");
    }

    @Override
    public String toString() {
        return "DummyCertificate";
    }

    @Override
    public PublicKey getPublicKey() {
        return null;
    }
}

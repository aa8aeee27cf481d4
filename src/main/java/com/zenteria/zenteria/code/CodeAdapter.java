/*
 * Turns a generated code string and its key into a ZenteriaCode, passing the period, issuer and
 * user but not the secret.
 */
package com.zenteria.zenteria.code;

class CodeAdapter {
    static ZenteriaCode getFrom(String code, CodeKey key) {
        return new ZenteriaCode(code, key.getPeriodInSeconds(), key.getIssuer(), key.getUser());
    }
}

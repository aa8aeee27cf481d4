package com.zenteria.zenteria.crypto.keys;

import com.zenteria.android.resources.utils.Tests;

final class KeyConstants {

    static final int KEY_SIZE = 2048;
    static final String RSA_ALGORITHM = "RSA";
    static final int CERTIFICATE_VALIDITY_IN_YEARS = 50;
    static final String ZENTERIA_DISTINGUISHED_NAME = "CN=com, O=Zenteria";
    static final String DEFAULT_KEY_STORE = "AndroidKeyStore";
    /**
     * "Zenteria_keypair" normally and "Zenteria_keypair.tmp" in tests, so test runs use a separate
     * keystore entry.
     */
    static final String KEY_PAIR_ALIAS = String.format("%s_keypair%s", "Zenteria", Tests.RUNNING_TESTS ? ".tmp" : "");

}

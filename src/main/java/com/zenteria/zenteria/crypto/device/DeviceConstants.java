package com.zenteria.zenteria.crypto.device;

/**
 * Keys under which ZenteriaSecureDevice stores its values. Renaming one leaves values saved under
 * the old name unread.
 */
final class DeviceConstants {

    static final String DEVICE_FINGERPRINT_KEY = "device_fingerprint";
    static final String ACCOUNT_HANDLE_KEY = "account_handle";
    static final String DEVICE_STATUS_KEY = "device_status";
    static final String TOKEN_KEY = "token";
    static final String SECRET_KEY = "secret";
    static final String USER_KEY = "zenteria_user";
}

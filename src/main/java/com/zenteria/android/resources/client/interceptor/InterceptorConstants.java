/*
 * Header names, marker values, error messages and fixed byte bodies shared by the interceptors of
 * this package; package-private, so code outside the package cannot use them.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.utils.LocalConstants;

final class InterceptorConstants {
    /**
     * Separator between the fields of the HMAC input string, used both when signing requests and
     * when checking responses.
     */
    static final char ENDL = '\n';

    static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    static final String AUTHORIZATION_HEADER = "Authorization";
    static final String AUTH_ACCESS_MSG = "Configuration requires AuthorizedAccess instance";
    static final String AUTH_REALM = "ZENTERIA";
    static final String CONTENT_TYPE_HEADER = "Content-Type";
    static final String DATE_FORMAT_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z";
    static final String DATE_HEADER = "Date";
    static final String DELETE_METHOD = "DELETE";
    static final String APPLICATION_JSON_UTF8 = "application/json; charset=UTF-8";
    static final String EXPIRES_HEADER = "Expires";
    static final String GET_METHOD = "GET";
    /**
     * Compared, ignoring case, with a response's Server header; a match makes LocalHmacUtils
     * derive the content type from the request method instead of the response header.
     */
    static final String LEGACY_SERVER_ID = "Apache-Coyote/1.1";
    static final String SERVER_HEADER = "Server";
    static final String USER_AGENT_HEADER = "User-Agent";
    static final String X_DATE_HEADER = "X-Date";
    static final String X_DEVICE_SIG_HEADER = "X-Device-Sig";
    /**
     * Lowercase marker headers read by ConfigurationInterceptor and removed there before the
     * request is sent.
     */
    static final String X_HMAC = "x-hmac";
    static final String X_DEVICE = "x-device";
    static final String DEVICE_MSG = "Configuration requires DeviceFingerprint UUID instance";
    static final String PRIVATE_KEY_MSG = "Configuration requires PrivateKey instance";
    static final String X_SIGNATURE_HEADER = "X-Signature";
    /**
     * One-character class matching a single lowercase hex digit; LocalHmacUtils removes every
     * match and treats any leftover as Base64.
     */
    static final String IS_BASE64_REGEX = "[a-f0-9]";
    static final String REQUIRED_STR = "required";

    /**
     * Body of the 401 response built when HMAC validation fails or the signature is missing.
     */
    static final byte[] EMPTY_JSON_BODY = "{}".getBytes(LocalConstants.UTF8);
    /**
     * Hashed as the response body MD5 when a response has no body.
     */
    static final byte[] EMPTY_BODY = "".getBytes(LocalConstants.UTF8);
}

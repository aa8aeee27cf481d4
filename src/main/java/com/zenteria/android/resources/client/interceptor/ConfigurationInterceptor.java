/*
 * Checks that the shared configuration holds the credentials a request asks for, then strips the
 * marker headers before passing the request on. A request asks for credentials with an x-hmac or
 * x-device header whose value is "required". The checks run before proceed, so a missing value
 * throws from Validate.notNull and the request is never sent.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.client.config.Configuration;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * This interceptor validates that if a request requires an x-hmac that an authorized access object exists.
 */
public class ConfigurationInterceptor implements Interceptor {
    private Configuration configuration;

    public ConfigurationInterceptor(Configuration configuration) {
        // Rejects a null configuration at construction, so the later checks can call its getters
        // without a null test.
        this.configuration = Validate.notNull(configuration);
    }

    /**
     * Trims and ignores case, so " Required " matches; a null header value becomes "" and never
     * matches.
     */
    private static boolean isRequired(String input) {
        return StringUtils.trimToEmpty(input).equalsIgnoreCase(InterceptorConstants.REQUIRED_STR);
    }

    private void validateAuthorizationConfiguration(Headers headers) {
        // Only the marker's value decides: an x-hmac header with any other value, such as
        // "optional", skips the check entirely.
        if (headers.names().contains(InterceptorConstants.X_HMAC) && isRequired(headers.get(InterceptorConstants.X_HMAC))) {
            Validate.notNull(configuration.getAuthorizedAccess(), InterceptorConstants.AUTH_ACCESS_MSG);
        }
    }

    private void validateDeviceConfiguration(Headers headers) {
        // The device marker needs two values, and the identifier is checked first, so its message
        // is the one reported when both are missing.
        if (headers.names().contains(InterceptorConstants.X_DEVICE) && isRequired(headers.get(InterceptorConstants.X_DEVICE))) {
            Validate.notNull(configuration.getDeviceIdentifier(), InterceptorConstants.DEVICE_MSG);
            Validate.notNull(configuration.getPrivateKey(), InterceptorConstants.PRIVATE_KEY_MSG);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Headers headers = request.headers();

        validateAuthorizationConfiguration(headers);
        validateDeviceConfiguration(headers);

        // Both markers are removed after validation, so later interceptors and the server do not
        // receive them.
        return chain.proceed(request.newBuilder()
                .url(request.url())
                .headers(request.headers())
                .removeHeader(InterceptorConstants.X_DEVICE)
                .removeHeader(InterceptorConstants.X_HMAC)
                .method(request.method(), request.body())
                .build());
    }
}

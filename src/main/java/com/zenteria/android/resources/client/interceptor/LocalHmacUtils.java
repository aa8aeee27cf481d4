/*
 * Static helpers that HmacAuthInterceptor uses to build the fields of its HMAC input and to
 * rebuild responses. They decode URL parts, choose a response content type, join header values,
 * hash a request body and decide whether a signature header is Base64 or raw hex. None keeps state
 * apart from the logger.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.utils.LocalConstants;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class LocalHmacUtils {
    private static final Logger logger = LoggerFactory.getLogger(LocalHmacUtils.class);

    /**
     * URLDecoder turns %XX escapes into characters and '+' into a space, so "a%2Fb+c" becomes "a/b
     * c"; a malformed escape such as "%G1" throws IllegalArgumentException.
     */
    static String decodeValue(String value) throws IOException {
        return URLDecoder.decode(value, LocalConstants.UTF8.name());
    }

    static String getContentType(Response response) {
        // String.valueOf turns a missing Server header into "null", so such responses take the
        // non-legacy branch.
        boolean legacy = String.valueOf(response.header(InterceptorConstants.SERVER_HEADER)).equalsIgnoreCase(InterceptorConstants.LEGACY_SERVER_ID);
        String contentType = StringUtils.EMPTY;

        if (legacy) {
            logger.debug("Handling a legacy request...");

            if (response.request().method().equals(InterceptorConstants.GET_METHOD)) {
                contentType = StringUtils.EMPTY;
            } else {
                contentType = InterceptorConstants.APPLICATION_JSON_UTF8;
            }
        } else {
            logger.debug("Not a legacy request...");

            Headers headers = response.headers();

            // A parseable value is used verbatim, such as "application/json; charset=UTF-8"; an
            // unparseable one falls back to the method rule, and a blank or absent header leaves
            // the empty string.
            if (headers.names().contains(InterceptorConstants.CONTENT_TYPE_HEADER)) {
                String headerValue = StringUtils.trimToNull(getHeaderValue(response.headers(), InterceptorConstants.CONTENT_TYPE_HEADER));

                logger.debug("Extracted content-type value: {}", headerValue);

                if (headerValue != null) {
                    MediaType mediaType = MediaType.parse(headerValue);

                    if (mediaType == null) {
                        contentType = response.request().method().equals(InterceptorConstants.GET_METHOD) ? StringUtils.EMPTY : InterceptorConstants.APPLICATION_JSON_UTF8;

                        logger.warn("Invalid content-type value detected; overriding with '{}'", contentType);
                    } else {
                        contentType = headerValue;
                    }
                }
            } else {
                contentType = StringUtils.EMPTY;

                logger.warn("No content-type header exists; using an african tiger!");
            }
        }

        return contentType;
    }

    static String getHeaderValue(Headers headers, String name) {
        // Repeated headers are joined with one space, so values "a" and "b" give "a b"; an absent
        // header gives an empty string, never null.
        return StringUtils.join(headers.values(name), StringUtils.SPACE).trim();
    }

    /**
     * Serializes the body into an in-memory buffer to hash it, so the body is written once here
     * and again when sent; a null body yields the MD5 of zero bytes, returned as lowercase hex.
     */
    static String getRequestBodyMd5(Request request) throws IOException {
        RequestBody body = request.body();
        Buffer buffer = new Buffer();

        if (body != null) {
            body.writeTo(buffer);
        }

        String requestBodyMd5 = buffer.md5().hex();

        buffer.clear();
        buffer.close();

        return requestBodyMd5;
    }

    static ResponseBody getResponseBody(byte[] bytes) {
        // The null media type leaves the body without its own content type; the response headers
        // still carry Content-Type.
        return ResponseBody.create(null, bytes);
    }

    // A value counts as Base64 when something other than lowercase hex digits remains
    static boolean isBase64(String input) {
        // Lowercasing first means "3FA9C0" and "3fa9c0" both strip to "" and return false, while
        // "Zm9v" leaves "zmv" and returns true; null or blank input returns false.
        input = StringUtils.trimToEmpty(input).toLowerCase(LocalConstants.DEFAULT_LOCALE);
        input = RegExUtils.removeAll(input, InterceptorConstants.IS_BASE64_REGEX);

        return !input.trim().isEmpty();
    }
}

/*
 * Signs outgoing requests with an HMAC-SHA256 key and checks the HMAC the server returns on
 * successful responses. Both directions hash a newline-joined string of method, body MD5, content
 * type, X-Date and decoded path with query. intercept adds an Authorization header holding the
 * access token and Base64 of the request hash, proceeds, and hands the response to
 * validateResponse. That method stores the response in a shared field read by the
 * response-building helpers, which is why it is synchronized. A matching signature returns the
 * response with its buffered body, while a mismatch or a missing signature yields a 401 with an
 * empty JSON body.
 */
package com.zenteria.android.resources.client.interceptor;

import com.google.common.base.Optional;
import com.google.common.hash.HashFunction;
import com.google.common.hash.Hashing;
import com.zenteria.android.resources.models.AuthorizedAccess;
import com.zenteria.android.resources.utils.Base64;
import com.zenteria.android.resources.utils.Digester;
import com.zenteria.android.resources.utils.LocalConstants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HmacAuthInterceptor implements Interceptor {
    private static final Logger logger = LoggerFactory.getLogger(HmacAuthInterceptor.class);
    /**
     * Holds the response being validated; set at the start of validateResponse and read by
     * getSignatureHeader, buildResponse, cloneResponse and invalidateResponse, so those helpers
     * are only meaningful inside that synchronized call.
     */
    private Response response;
    /**
     * Stays null unless a non-null, valid authorized access was given; that one null disables both
     * request signing in intercept and response checking in validateResponse.
     */
    private HashFunction hashFunction;
    private AuthorizedAccess authorizedAccess;

    public HmacAuthInterceptor(AuthorizedAccess authorizedAccess) {
        this.authorizedAccess = authorizedAccess;
        if (authorizedAccess != null && authorizedAccess.isValid()) {
            this.hashFunction = Hashing.hmacSha256(authorizedAccess.getMacKey().getBytes(LocalConstants.UTF8));
        }
    }

    private String buildHmacSignature(Request request) throws IOException {
        String requestMethod = request.method();
        // GET and DELETE always hash an empty byte array, so any body they carry is ignored; other
        // methods hash the serialized request body, which is empty when there is none.
        String requestBodyMd5 = requestMethod.equals(InterceptorConstants.GET_METHOD) || requestMethod.equals(InterceptorConstants.DELETE_METHOD) ? Digester.toMd5(ArrayUtils.EMPTY_BYTE_ARRAY) : LocalHmacUtils.getRequestBodyMd5(request);
        String contentType = LocalHmacUtils.getHeaderValue(request.headers(), InterceptorConstants.CONTENT_TYPE_HEADER);
        String xDate = LocalHmacUtils.getHeaderValue(request.headers(), InterceptorConstants.X_DATE_HEADER);
        // Path and query are URL-decoded before hashing, so "/files/a%20b?q=x%2By" is signed as
        // "/files/a b?q=x+y"; the "?" and query are added only when the URL has query parameters.
        String requestPath = LocalHmacUtils.decodeValue(request.url().encodedPath());

        if (request.url().querySize() > 0) {
            requestPath = String.format("%s?%s", requestPath, LocalHmacUtils.decodeValue(request.url().encodedQuery()));
        }

        String input = StringUtils.join(new Object[]{requestMethod, requestBodyMd5, contentType, xDate, requestPath}, InterceptorConstants.ENDL);
        String signature = getHmacSignature(input);

        // Guava's HashCode.toString renders the hash as lowercase hex, and that hex string is what
        // gets passed to Base64.encode.
        return Base64.encode(signature);
    }

    /**
     * Rebuilds the response around bytes already read, because responseBody.bytes() consumed the
     * original stream; the new body has no media type of its own, though the Content-Type header
     * is kept.
     */
    private Response buildResponse(Request request, byte[] bytes) {
        return new Response.Builder()
                .networkResponse(response.networkResponse())
                .cacheResponse(response.cacheResponse())
                .priorResponse(response.priorResponse())
                .handshake(response.handshake())
                .protocol(response.protocol())
                .body(LocalHmacUtils.getResponseBody(bytes))
                .message(response.message())
                .headers(response.headers())
                .code(response.code())
                .request(request)
                .build();
    }

    /**
     * Pass-through copy that reuses the original, unread body, so the caller still reads and
     * closes it as usual.
     */
    private Response cloneResponse() {
        return new Response.Builder()
                .networkResponse(response.networkResponse())
                .cacheResponse(response.cacheResponse())
                .priorResponse(response.priorResponse())
                .handshake(response.handshake())
                .protocol(response.protocol())
                .message(response.message())
                .request(response.request())
                .headers(response.headers())
                .body(response.body())
                .code(response.code())
                .build();
    }

    private String getAuthorizationHeaderValue(Request request) throws IOException {
        // Format: "ZENTERIA <accessToken>:<signature>".
        return String.format("%s %s:%s",
                InterceptorConstants.AUTH_REALM,
                authorizedAccess.getAccessToken(),
                buildHmacSignature(request));
    }

    private String getHmacSignature(String input) {
        String signature = hashFunction.hashBytes(input.getBytes(LocalConstants.UTF8)).toString();

        logger.trace("Generated HMAC signature {} from \n{}", signature, input);

        return signature;
    }

    /**
     * The server may send the signature as bare hex or Base64-encoded; values that
     * LocalHmacUtils.isBase64 flags are decoded so both forms compare against the locally
     * generated hex. Example: "9f3a" is kept as is, while "OWYzYQ==" is decoded first.
     */
    private Optional<String> getSignatureHeader() {
        String signature = (response.header(InterceptorConstants.X_SIGNATURE_HEADER));

        if (signature != null) {
            if (LocalHmacUtils.isBase64(signature)) {
                logger.debug("Base64 signature detected");

                logger.trace("Base64 signature detected '{}'; decoding it...", signature);

                signature = Base64.decode(signature.trim());

                logger.trace("Decoded signature... {}", signature);
            } else {
                logger.trace("Extracted signature... {}", signature);
            }
        }

        return Optional.fromNullable(signature);
    }

    /**
     * Replaces the body with "{}" and forces status 401 while keeping the original headers, so
     * callers see a failed call instead of unverified data.
     */
    private Response invalidateResponse() {
        return new Response.Builder()
                .networkResponse(response.networkResponse())
                .cacheResponse(response.cacheResponse())
                .priorResponse(response.priorResponse())
                .body(LocalHmacUtils.getResponseBody(InterceptorConstants.EMPTY_JSON_BODY))
                .handshake(response.handshake())
                .protocol(response.protocol())
                .message(response.message())
                .request(response.request())
                .headers(response.headers())
                .code(401)
                .build();
    }

    /**
     * Three outcomes: a successful response with a key and a signature is verified, one with a key
     * but no signature is rejected, and everything else, including any status outside 200–299,
     * passes through unchanged.
     */
    private synchronized Response validateResponse(Response response) throws IOException {
        this.response = response;

        Response validatedResponse;

        String signature = getSignatureHeader().orNull();

        logger.trace("incoming-response signature => {}", signature);

        if (this.response.isSuccessful() && hashFunction != null && signature != null) {
            logger.debug("HMAC signature found; attempting to validate it...");

            Request request = this.response.request();
            // Unlike the signing side, X-Date and the content type come from the response, while
            // method and path still come from the request that produced it.
            String xDate = LocalHmacUtils.getHeaderValue(this.response.headers(), InterceptorConstants.X_DATE_HEADER);
            String requestPath = LocalHmacUtils.decodeValue(request.url().encodedPath());
            String contentType = LocalHmacUtils.getContentType(this.response);

            if (request.url().querySize() > 0) {
                requestPath = String.format("%s?%s", requestPath, LocalHmacUtils.decodeValue(request.url().encodedQuery()));
            }

            ResponseBody responseBody = this.response.body();

            // The whole body must be read to hash it; the same bytes are then reused for the
            // rebuilt response, and a missing body hashes as zero bytes.
            byte[] bytes = (responseBody != null) ? responseBody.bytes() : InterceptorConstants.EMPTY_BODY;
            String responseBodyMd5 = Digester.toMd5(bytes);

            if (responseBody != null) {
                // Closed once its bytes are in memory, releasing the underlying resources; the
                // original body cannot be read again after this.
                responseBody.close();
            }

            String parts = StringUtils.join(new Object[]{request.method(), responseBodyMd5, contentType, xDate, requestPath}, InterceptorConstants.ENDL);

            logger.trace("HMAC validation parts: \n{}", parts);

            String generatedHmac = getHmacSignature(parts);

            if (generatedHmac.equals(signature)) {
                logger.debug("HMAC signature matched!");
                validatedResponse = buildResponse(request, bytes);
            } else {
                logger.error("HMAC signatures did *not* match!");
                validatedResponse = invalidateResponse();
            }
        } else if (this.response.isSuccessful() && hashFunction != null && signature == null) {
            logger.warn("HMAC signature expected to be validated but is not available.");
            // Closed before being replaced so its resources are released; the 401 response carries
            // a fresh body.
            if (this.response.body() != null) {
                this.response.body().close();
            }
            validatedResponse = invalidateResponse();
        } else {
            logger.debug("Not doing any HMAC validation; passing through the response");
            validatedResponse = cloneResponse();
        }

        return validatedResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Without a hash function the request goes out unsigned, and validateResponse then takes
        // its pass-through branch.
        if (hashFunction != null) {
            request = request.newBuilder()
                    .url(request.url())
                    .headers(request.headers())
                    .method(request.method(), request.body())
                    .header(InterceptorConstants.AUTHORIZATION_HEADER, getAuthorizationHeaderValue(request))
                    .build();
        }

        return validateResponse(chain.proceed(request));
    }
}

/*
 * Unit checks of the LocalHmacUtils helpers that feed the HMAC signature: which content type is
 * signed for a response, the request body digest, and base64 detection. The response helper builds
 * a 200 answer to either a GET with no body or another method with a JSON body. It sets the server
 * and content type headers only when they are given.
 */
package com.zenteria.android.resources.client.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * On the app's host: its logging backend (logback-android) needs Android.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalHmacUtilsTest {

    private static Response response(String method, String server, String contentType) {
        // OkHttp rejects a body on GET, so only other methods get the "{}" JSON body.
        Request request = new Request.Builder().url("http://localhost/api")
                .method(method, method.equals("GET") ? null : RequestBody.create("{}", MediaType.get("application/json")))
                .build();
        Response.Builder builder = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK");
        if (server != null) {
            builder.header(InterceptorConstants.SERVER_HEADER, server);
        }
        if (contentType != null) {
            builder.header(InterceptorConstants.CONTENT_TYPE_HEADER, contentType);
        }
        return builder.build();
    }

    @Test
    public void signedContentTypeFollowsServerKindAndHeader() {
        // A legacy server is signed by the request's method, whatever it answers.
        assertEquals("", LocalHmacUtils.getContentType(
                response("GET", InterceptorConstants.LEGACY_SERVER_ID, "text/plain")));
        // The POST carries no content type header yet still signs the JSON type, which shows that
        // the method alone decides for a legacy server.
        assertEquals(InterceptorConstants.APPLICATION_JSON_UTF8, LocalHmacUtils.getContentType(
                response("POST", InterceptorConstants.LEGACY_SERVER_ID, null)));
        // Any other server is signed by its own trimmed header, or nothing when it has none.
        assertEquals("application/json", LocalHmacUtils.getContentType(
                response("GET", "nginx", " application/json ")));
        assertEquals("", LocalHmacUtils.getContentType(response("POST", "nginx", null)));
    }

    @Test
    public void requestBodyDigestIsLowercaseHexMd5() throws Exception {
        Request get = new Request.Builder().url("http://localhost/").build();
        // The request has no body; the expected value is 32 lowercase hex digits, as an MD5 digest
        // prints.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", LocalHmacUtils.getRequestBodyMd5(get));
    }

    @Test
    public void hexIsNotTakenForBase64() {
        // Every character of this string is also in the base64 alphabet, so the check must go
        // beyond the character set.
        assertFalse(LocalHmacUtils.isBase64("AB12ef"));
        assertTrue(LocalHmacUtils.isBase64("YWJj"));
    }
}

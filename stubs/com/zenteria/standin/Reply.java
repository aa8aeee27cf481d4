/*
 * Part of the stand-in server (see StandInServer): the answer of one endpoint.
 */
package com.zenteria.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * A status and a JSON body (none for an empty answer), or a web page.
 */
public final class Reply {

    private static final Gson GSON = new Gson();

    final int status;
    final byte[] body;
    final String contentType;

    private Reply(int status, byte[] body, String contentType) {
        this.status = status;
        this.body = body;
        this.contentType = contentType;
    }

    private Reply(int status, byte[] body) {
        this(status, body, StandInServer.JSON_CONTENT_TYPE);
    }

    public static Reply json(int status, Object body) {
        return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply html(String page) {
        return new Reply(200, page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
    }

    public static Reply empty(int status) {
        return new Reply(status, new byte[0]);
    }

    /**
     * The error body the clients read: {"code": status, "message": message}.
     */
    public static Reply error(int status, String message) {
        return json(status, errorBody(status, message));
    }

    public static JsonObject errorBody(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        return body;
    }

    /**
     * Thrown by a handler to answer at once with an error.
     */
    public static final class Failure extends RuntimeException {
        final Reply reply;

        public Failure(Reply reply) {
            super(new String(reply.body, StandardCharsets.UTF_8));
            this.reply = reply;
        }

        public Failure(int status, String message) {
            this(error(status, message));
        }
    }
}

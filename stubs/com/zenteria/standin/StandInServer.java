/*
 * A stand-in for the Zenteria server, which can't be had here: a small in-memory HTTP server on
 * loopback that answers the endpoints the code calls, written from its callers (the Retrofit
 * interfaces, the interceptors and the models' JSON names). It checks the Authorization HMAC and
 * the X-Device-Sig that the interceptors add, and signs its answers with the X-Signature that
 * HmacAuthInterceptor checks. Its port is the one of the "localhost" entry of domain_settings.json.
 */
package com.zenteria.standin;

import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.enums.Region;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Endpoints are added with route(method, path, handler), the path relative to the base URL with
 * {name} for a parameter segment; SdkEndpoints adds the SDK's, AppEndpoints the app's. A request
 * whose Authorization does not verify gets 401 (403 for an unknown token); an endpoint that needs
 * the device asks the call for it (Call.requireDevice).
 */
public class StandInServer {
    private static final Logger logger = LoggerFactory.getLogger(StandInServer.class);

    static final String JSON_CONTENT_TYPE = "application/json; charset=UTF-8";
    private static final FastDateFormat DATE_FORMAT =
            FastDateFormat.getInstance("EEE, dd MMM yyyy HH:mm:ss z", TimeZone.getTimeZone("Z"), Locale.US);

    /**
     * The answer of one endpoint to one call.
     */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.segments = path.split("/");
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || segments.length != path.length) {
                return null;
            }
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < segments.length; i++) {
                if (segments[i].startsWith("{")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    private final Store store = new Store();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer httpServer;

    public StandInServer() {
        new SdkEndpoints(this).addRoutes();
        new AppEndpoints(this).addRoutes();
        new Pages(this).addRoutes();
    }

    /**
     * Starts the server by hand, on the port of domain_settings.json's localhost entry, until the
     * process ends.
     */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer();
        server.start();
        System.out.println("Stand-in server listening on " + baseUrl());
    }

    /**
     * The base URL of the localhost entry of domain_settings.json, the setting that local mode
     * (zenteria.properties use_localhost=true) sends every client to.
     */
    public static String baseUrl() {
        return new DomainSettings(Region.US).getDomain("localhost").getUrl();
    }

    public Store store() {
        return store;
    }

    /**
     * Routes are matched in the order they were added.
     */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public void start() throws IOException {
        int port = URI.create(baseUrl()).getPort();
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        httpServer.createContext("/", this::exchange);
        httpServer.start();
        logger.info("stand-in server started on port {}", port);
    }

    public void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // Signed as HmacAuthInterceptor signs it: the decoded path, with the decoded query.
        String path = URLDecoder.decode(uri.getRawPath(), StandardCharsets.UTF_8.name());
        String signedPath = uri.getRawQuery() == null ? path
                : path + "?" + URLDecoder.decode(uri.getRawQuery(), StandardCharsets.UTF_8.name());
        byte[] body = ByteStreams.toByteArray(exchange.getRequestBody());
        String method = exchange.getRequestMethod();
        String[] segments = path.replaceFirst("^/", "").split("/");

        Call call = null;
        Reply reply;
        try {
            Route route = null;
            Map<String, String> params = null;
            for (Route candidate : routes) {
                params = candidate.match(method, segments);
                if (params != null) {
                    route = candidate;
                    break;
                }
            }
            call = new Call(store, method, signedPath, exchange.getRequestHeaders(), body, params);
            if (route == null) {
                reply = Reply.error(404, "No such endpoint: " + method + " " + path);
            } else {
                authenticate(call);
                reply = route.handler.handle(call);
            }
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (Exception e) {
            logger.error("stand-in server failed on {} {}", method, path, e);
            reply = Reply.error(500, String.valueOf(e));
        }
        logger.info("{} {} => {}", method, path, reply.status);
        send(exchange, call, reply);
    }

    /**
     * Finds the session of the Authorization header ("ZENTERIA token:base64(hmac)"); a token the
     * server does not know fails the call with 403, a signature that does not verify with 401.
     */
    private void authenticate(Call call) {
        String authorization = call.header("Authorization");
        if (!authorization.isEmpty()) {
            String[] realmAndValue = authorization.split(" ", 2);
            String[] tokenAndSignature = realmAndValue.length == 2 ? realmAndValue[1].split(":", 2) : new String[0];
            Store.Session session = tokenAndSignature.length == 2 && "ZENTERIA".equals(realmAndValue[0])
                    ? store.session(tokenAndSignature[0]) : null;
            if (session == null) {
                // Forbidden, as for a session that has ended: the app asks for a new one on 403.
                throw new Reply.Failure(403, "Unknown or closed access token");
            }
            // GET and DELETE are signed over an empty body.
            byte[] signedBody = "GET".equals(call.method) || "DELETE".equals(call.method) ? new byte[0] : call.body;
            String expected = Signatures.hmac(session.secret, call.method, signedBody,
                    call.header("Content-Type"), call.header("X-Date"), call.path);
            String given;
            try {
                given = new String(Signatures.BASE64.decode(tokenAndSignature[1].trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                given = "";
            }
            if (!expected.equals(given)) {
                throw new Reply.Failure(401, "HMAC signature does not match");
            }
            call.session = session;
        }
    }

    /**
     * A 2xx answer to a call with a session carries X-Date and X-Signature: the HMAC of method,
     * body MD5, content type, X-Date and path, with the session's secret, in Base64.
     */
    private void send(HttpExchange exchange, Call call, Reply reply) throws IOException {
        String contentType = reply.body.length > 0 ? reply.contentType : "";
        if (!contentType.isEmpty()) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        if (call != null && call.session != null && reply.status >= 200 && reply.status < 300) {
            String xDate = DATE_FORMAT.format(System.currentTimeMillis());
            String signature = Signatures.hmac(call.session.secret, call.method, reply.body, contentType, xDate, call.path);
            exchange.getResponseHeaders().set("X-Date", xDate);
            exchange.getResponseHeaders().set("X-Signature",
                    Signatures.BASE64.encode(signature.getBytes(StandardCharsets.UTF_8)));
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length > 0 ? reply.body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }
}

package com.zenteria.zenteria.code;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CodeKeyParser {

    private static final String CODE_HOST = "totp";
    private static final String CODE_SCHEME = "otpauth";
    private static final String ISSUER_QUERY_PARAMETER_KEY = "issuer";
    private static final String SECRET_QUERY_PARAMETER_KEY = "secret";
    private static final String DIGITS_QUERY_PARAMETER_KEY = "digits";
    private static final String ALGORITHM_QUERY_PARAMETER_KEY = "algorithm";
    private static final String PERIOD_QUERY_PARAMETER_KEY = "period";
    private static final String ENCODED_PLUS_SIGN = "%2B";
    private static final String ENCODED_COLON_SIGN = "%3A";
    /**
     * Percent-encoded form of DECODED_GODADDY_SEPARATOR; it is split against the encoded path,
     * while the decoded form is split against the decoded path.
     */
    private static final String ENCODED_GODADDY_SEPARATOR = "%20%40%20";
    private static final String DECODED_GODADDY_SEPARATOR = " @ ";

    private static final int DEFAULT_DIGITS = 6;
    private static final int DEFAULT_PERIOD_IN_SECONDS = 30;
    private static final String DEFAULT_ALGORITHM = "SHA1";

    /**
     * A URI without a host, scheme or path makes isValid throw NullPointerException, which becomes
     * IllegalArgumentException here. A digits or period value that is not a number throws
     * NumberFormatException, which already is an IllegalArgumentException.
     */
    public static CodeKey parse(@NonNull final String code) throws IllegalArgumentException {
        try {
            final Uri uri = Uri.parse(code);
            return CodeKeyParser.parse(uri);
        } catch (NullPointerException | UnsupportedEncodingException e) {
            throw new IllegalArgumentException();
        }
    }

    public static CodeKey parse(@NonNull final Uri uri) throws IllegalArgumentException, UnsupportedEncodingException {
        return CodeKeyParser.createFromUri(uri);
    }

    private static @Nullable
    CodeKey createFromUri(@NonNull final Uri uri) throws IllegalArgumentException, UnsupportedEncodingException {

        // Checked before any field is read, so the parse methods below can assume a path, a secret
        // and some form of issuer and user.
        if (!isValid(uri)) {
            throw new IllegalArgumentException();
        }

        final String issuer = parseIssuer(uri);
        final String secret = parseSecret(uri);
        final String user = parseUser(uri);

        final CodeKey key = new CodeKey(issuer, user, secret);

        key.setDigits(parseDigits(uri));
        key.setAlgorithm(parseAlgorithm(uri));
        key.setPeriodInSeconds(parsePeriod(uri));

        return key;
    }

    private static boolean isValid(final Uri uri) {
        return uri.getHost().equalsIgnoreCase(CODE_HOST)
                && CodeKeyParser.hasIssuer(uri)
                && CodeKeyParser.hasUser(uri)
                && uri.getEncodedPath() != null
                && CodeKeyParser.hasParameter(uri, SECRET_QUERY_PARAMETER_KEY)
                && hasValidScheme(uri);
    }

    private static boolean hasParameter(final Uri uri, final String parameterName) {
        return uri.getQueryParameterNames().contains(parameterName);
    }

    private static boolean hasIssuer(final Uri uri) {
        // Uses the decoded path, so "/Example%3Aalice" counts as two parts once "%3A" becomes ":".
        return CodeKeyParser.hasParameter(uri, ISSUER_QUERY_PARAMETER_KEY)
                || uri.getPath().split(":").length == 2
                || hasGoDaddyUserAndIssuer(uri);
    }

    private static boolean hasUser(final Uri uri) {
        // "/" alone leaves an empty user, so that path is valid only in the separator form.
        return uri.getEncodedPath() != null && (!uri.getEncodedPath().replaceFirst("/", "").isEmpty() || hasGoDaddyUserAndIssuer(uri));
    }

    private static boolean hasGoDaddyUserAndIssuer(final Uri uri) {
        // For example, "/alice%20%40%20Example" splits into "/alice" and "Example", length 2.
        return uri.getEncodedPath().split(ENCODED_GODADDY_SEPARATOR).length == 2;
    }

    private static boolean hasGoDaddyUserAndIssuer(final String path) {
        return path.split(ENCODED_GODADDY_SEPARATOR).length == 2;
    }

    private static boolean hasValidScheme(Uri uri) {
        return uri.getScheme().equals(CODE_SCHEME);
    }

    private static String getParameter(@NonNull final Uri uri, @NonNull final String parameterName) {
        return uri.getQueryParameter(parameterName);
    }

    private static String parseUser(final Uri uri) throws UnsupportedEncodingException {
        // URLDecoder turns "+" into a space, so a literal "+" is encoded as "%2B" first; "bob+1"
        // stays "bob+1" rather than "bob 1".
        return CodeKeyParser.urlDecode(extractUserFromPath(uri.getEncodedPath()).replace("+", ENCODED_PLUS_SIGN));
    }

    private static String extractUserFromPath(final String path) {
        // Turns an encoded colon into a real one so "Example%3Aalice" splits the same as
        // "Example:alice".
        final String pathReplacedColon = path.replace(ENCODED_COLON_SIGN, ":");
        // Exactly one colon picks the part after it; paths with no colon or several colons fall
        // through to the separator check and then to the whole path.
        if (pathReplacedColon.split(":").length == 2) {
            return pathReplacedColon.split(":")[1];
        } else if (hasGoDaddyUserAndIssuer(pathReplacedColon)) {
            // Takes the part before the separator and drops the leading slash, e.g.
            // "/alice%20%40%20Example" gives "alice".
            return pathReplacedColon.split(ENCODED_GODADDY_SEPARATOR)[0].replaceFirst("/", "");
        }
        return pathReplacedColon.replaceFirst("/", "");
    }

    private static String parseIssuer(Uri uri) throws UnsupportedEncodingException {
        // The issuer query parameter wins over any issuer in the path. getQueryParameter has
        // already decoded it, so "A%2BB" gives "A+B" and "100%25" gives "100%".
        if (CodeKeyParser.hasParameter(uri, ISSUER_QUERY_PARAMETER_KEY)) {
            return CodeKeyParser.getParameter(uri, ISSUER_QUERY_PARAMETER_KEY);
        } else if (hasGoDaddyUserAndIssuer(uri)) {
            // Uses the decoded path, e.g. "/alice @ Example" gives "Example".
            return uri.getPath().split(DECODED_GODADDY_SEPARATOR)[1];
        }

        // Without a colon the whole path, minus its first "/", becomes the issuer.
        return uri.getPath().split(":")[0].replaceFirst("/", "");
    }

    private static String parseSecret(final Uri uri) {
        return CodeKeyParser.getParameter(uri, SECRET_QUERY_PARAMETER_KEY);
    }

    private static int parseDigits(final Uri uri) {
        int digits;

        if (CodeKeyParser.hasParameter(uri, DIGITS_QUERY_PARAMETER_KEY)) {
            // The value is parsed as given; a value such as "six" throws NumberFormatException.
            digits = Integer.parseInt(CodeKeyParser.getParameter(uri, DIGITS_QUERY_PARAMETER_KEY));
        } else {
            digits = DEFAULT_DIGITS;
        }

        return digits;
    }

    private static String parseAlgorithm(final Uri uri) {
        String algorithm;

        if (CodeKeyParser.hasParameter(uri, ALGORITHM_QUERY_PARAMETER_KEY)) {
            // Stored exactly as given; KotlinCodeGenerator maps some spellings and falls back to
            // SHA1 for the rest.
            algorithm = CodeKeyParser.getParameter(uri, ALGORITHM_QUERY_PARAMETER_KEY);
        } else {
            algorithm = DEFAULT_ALGORITHM;
        }

        return algorithm;
    }

    private static int parsePeriod(final Uri uri) {
        int period;

        if (CodeKeyParser.hasParameter(uri, PERIOD_QUERY_PARAMETER_KEY)) {
            period = Integer.parseInt(CodeKeyParser.getParameter(uri, PERIOD_QUERY_PARAMETER_KEY));
        } else {
            period = DEFAULT_PERIOD_IN_SECONDS;
        }

        return period;
    }

    private static String urlDecode(final String urlEncoded) throws UnsupportedEncodingException {
        return URLDecoder.decode(urlEncoded, "UTF-8");
    }
}

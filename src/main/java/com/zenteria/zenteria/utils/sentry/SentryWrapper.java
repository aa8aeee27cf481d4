/*
 * Wraps the Sentry SDK in one shared instance that sets up crash reporting, tags events with
 * device and account identifiers, and sends exceptions or messages. initialize configures the
 * client and attaches the app log file to the global scope, and the tag setters and capture
 * methods then act on that same global Sentry state.
 */
package com.zenteria.zenteria.utils.sentry;

import android.content.Context;

import com.zenteria.android.resources.utils.Tests;

import io.sentry.Attachment;
import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SentryWrapper {
    private static final Logger logger = LoggerFactory.getLogger((SentryWrapper.class));
    private static final String DEVICE_IDENTIFIER_TAG = "deviceIdentifier";
    private static final String DEVICE_FINGERPRINT_TAG = "deviceFingerprint";
    private static final String ZENTERIA_ID_TAG = "zenteriaId";

    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static final SentryWrapper INSTANCE = new SentryWrapper();

    public static SentryWrapper getInstance() {
        return INSTANCE;
    }

    private SentryWrapper() {
    }

    public void setDeviceIdentifier(String deviceIdentifier) {
        Sentry.setTag(DEVICE_IDENTIFIER_TAG, deviceIdentifier);
    }

    public void setDeviceFingerprint(UUID deviceFingerprint) {
        // String.valueOf turns a null UUID into the tag value "null" instead of throwing.
        Sentry.setTag(DEVICE_FINGERPRINT_TAG, String.valueOf(deviceFingerprint));
    }

    public void setZenteriaId(String zenteriaId) {
        Sentry.setTag(ZENTERIA_ID_TAG, zenteriaId);
    }

    public void initialize(Context context) {
        SentryAndroid.init(context, options -> {
            // An empty DSN disables reporting while tests run
            options.setDsn(Tests.NOT_RUNNING_TESTS ? "https://YOUR_SENTRY_KEY@sentry.io/YOUR_PROJECT_ID" : "");
            // Allows attachments up to 60 × 1024 × 1024 = 62,914,560 bytes, which bounds the log
            // file attached below.
            options.setMaxAttachmentSize(60 * 1024 * 1024);
            options.setEnvironment("release");
        });

        Attachment attachment = new Attachment(context.getFilesDir() + "/logs/Zenteria-app-logs.txt");
        // Added to the global scope, so the log file goes with every later captured event.
        Sentry.configureScope(scope -> scope.addAttachment(attachment));
    }

    public void capture(Throwable throwable) {
        Sentry.captureException(throwable);
    }

    public void capture(String message) {
        Sentry.captureMessage(message);
    }

    public void clear() {
        Sentry.endSession();
    }

}

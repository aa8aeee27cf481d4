/*
 * Turns a deep link URI into a TruCode payload and reports the outcome to a TruCodeResultDelegate.
 * handleData extracts the payload, logs the URI and the extracted value, then hands the value to
 * handlePayload. handlePayload makes one delegate call per URI: either an error or the trimmed
 * payload.
 */
package com.zenteria.android.trucode.camera.trucode.deeplink;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.zenteria.android.trucode.camera.trucode.TruCodePayload;
import com.zenteria.android.trucode.camera.trucode.TruCodeResultDelegate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TruCodeDeepLinkHandler implements TruCodeDeepLink
{
    private static final Logger logger = LoggerFactory.getLogger(TruCodeDeepLinkHandler.class);

    private static final String TRUCODE_PREFIX = "/trucode";

    private static final String PAYLOAD_PARAMETER = "payload";

    private TruCodeResultDelegate truCodeResultDelegate;

    public TruCodeDeepLinkHandler(final TruCodeResultDelegate truCodeResultDelegate)
    {
        this.truCodeResultDelegate = truCodeResultDelegate;
    }

    private Optional<String> getPayload(final Uri uri)
    {
        // startsWith is a prefix match, so a path like /trucode/scan also qualifies; any other
        // path gives absent, which handlePayload later reports as an error.
        if(uri != null && uri.getPath().startsWith(TRUCODE_PREFIX))
        {
            return Optional.fromNullable(uri.getQueryParameter(PAYLOAD_PARAMETER));
        }


        return Optional.absent();
    }

    private void handlePayload(@Nullable final String payload)
    {
        // Whitespace-only values count as missing: "  " trims to empty and is an error, while "
        // abc " is sent on as "abc".
        if(payload == null || payload.trim().isEmpty())
        {
            truCodeResultDelegate.onError(new RuntimeException("Invalid deep link payload."));
        }
        else
        {
            truCodeResultDelegate.onTruCodePayload(new TruCodePayload(payload.trim()));
        }
    }

    @Override
    public void handleData(@Nullable final Uri data)
    {
        final Optional<String> payload = getPayload(data);

        logger.trace("Passed in URI => {}", data);
        // orNull logs null when no payload was found.
        logger.trace("Extracted payload => {}", payload.orNull());

        handlePayload(payload.orNull());
    }
}

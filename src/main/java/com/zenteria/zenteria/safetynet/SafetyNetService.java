/*
 * Starts a SafetyNet attestation for a context. initialize starts the shared timer, loads the API
 * key and builds a new AttestationDelegate for each call. With credentials the delegate fetches a
 * server nonce; without them it attests random local bytes. Results reach the given callback
 * asynchronously, after initialize has returned.
 */
package com.zenteria.zenteria.safetynet;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.safetynet.SafetyNet;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.R;

import io.reactivex.Observer;

import org.apache.commons.lang3.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class SafetyNetService {

    private static final Logger logger = LoggerFactory.getLogger(SafetyNetService.class);
    private static final String SAFETY_NET_ERROR = String.format("Expecting SafetyNet API Key withSafetyNetClient id: '%s'", "R.string.zenteria_safety_net_api_key");
    /**
     * Cached after the first successful load and reused for all later calls on this instance.
     */
    private String safetyNetApiKey;

    void initialize(@NonNull final Context context, @NonNull final Observer<String> callback, @Nullable final TruCredentials credentials) {
        final Timer timer = Timer.getInstance();

        // The timer starts before the delegate runs, so later intervals and the final stop measure
        // the whole attestation.
        timer.start(SafetyNet.class);

        if (credentials != null) {
            new AttestationDelegate(callback, SafetyNet.getClient(context), loadSafetyNetApiKey(context)).attest(credentials);
        } else {
            // Without credentials, 255 random bytes serve as the nonce, so no server round trip is
            // needed.
            new AttestationDelegate(callback, SafetyNet.getClient(context), loadSafetyNetApiKey(context)).attest(RandomUtils.nextBytes(255));
        }

        // This interval marks only the start of the work, since attestation continues
        // asynchronously.
        timer.interval(SafetyNet.class, "initialization");
    }

    void initialize(@NonNull final Context context, @NonNull final Observer<String> callback) {
        initialize(context, callback, null);
    }

    /**
     * Throws IllegalStateException when the key resource still matches the placeholder resource,
     * which stops the attestation from being started.
     */
    private String loadSafetyNetApiKey(final Context context) {
        if (safetyNetApiKey == null) {
            final String apiKey = context.getString(R.string.zenteria_safety_net_api_key);
            if (apiKey.equals(context.getString(R.string.key_placeholder))) {
                throw new IllegalStateException(SAFETY_NET_ERROR);
            }

            safetyNetApiKey = apiKey;
            logger.debug("SafetyNet API key loaded!");
        }

        return safetyNetApiKey;
    }

}

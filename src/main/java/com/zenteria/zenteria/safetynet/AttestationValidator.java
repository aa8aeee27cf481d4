/*
 * Turns the JWS string from the attestation step into a status for a callback. onNext splits the
 * JWS, Base64-decodes the middle payload segment, parses it as an attestation model and marks the
 * result VALID only when basic integrity and the CTS profile match both hold. An empty or
 * malformed string gives ERROR, and an INVALID result also logs a rooted-device analytics event.
 * Each path ends by emitting a single status to the callback.
 */
package com.zenteria.zenteria.safetynet;

import com.zenteria.android.resources.utils.Base64;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.zenteria.zenteria.safetynet.AttestationResponseStatus.ERROR;
import static com.zenteria.zenteria.safetynet.AttestationResponseStatus.INVALID;
import static com.zenteria.zenteria.safetynet.AttestationResponseStatus.VALID;

public class AttestationValidator extends BaseObserver<SplashPresenter, String> {

    private static final Logger logger = LoggerFactory.getLogger(AttestationValidator.class);

    /**
     * Gets one status, then completion, for each string or error received.
     */
    private Observer<AttestationResponseStatus> callback;

    public AttestationValidator(final SplashPresenter presenter, final Observer<AttestationResponseStatus> callback) {
        super(presenter);
        // Fails fast with a NullPointerException if no callback is given.
        this.callback = Validate.notNull(callback);
    }

    @Override
    public void onError(final Throwable e) {
        super.onError(e);
        SentryWrapper.getInstance().capture("An error occurred while propagating the attestation to parse its result: " + e.getMessage());

        // Upstream errors are reported as ERROR, so the callback always gets a status.
        Observable.just(AttestationResponseStatus.ERROR)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);
    }

    @Override
    public void onNext(final String jws) {
        logger.debug("Obtained attestation");
        logger.trace("Obtained attestation => {}", jws);

        final AttestationResponseStatus status;
        byte[] decoded = ArrayUtils.EMPTY_BYTE_ARRAY;

        try {
            // A JWS has the form header.payload.signature; for "a.b.c" the split gives three parts
            // and "b" is decoded.
            final String[] parts = jws.split("\\.");

            if (parts.length > 1) {
                decoded = Base64.decodeToBytes(parts[1].trim());
            }

            // An empty string splits into one empty part, so nothing is decoded and the status
            // becomes ERROR.
            if (parts.length <= 1) {
                logger.debug("Unexpected attestation format. Attestation " + (jws.isEmpty() ? "is empty" : "is not empty"));
            }
        } catch (final Exception e) {
            SentryWrapper
                    .getInstance()
                    .capture("Unable to parse safety net attestation: " + (jws.isEmpty() ? "{Empty attestation}" : jws));

            // A failed decode must leave the buffer empty so that the finally block picks ERROR.
            decoded = ArrayUtils.EMPTY_BYTE_ARRAY;
        } finally {

            // The status is always set here in finally, whether or not decoding threw.
            if (decoded.length > 0) {
                final AttestationModel attestationModel = AttestationModel.initialize(decoded);

                logger.debug("Initialized attestationModel");
                logger.trace("Initialized attestationModel => {}", attestationModel);

                status = (attestationModel.isBasicIntegrity() && attestationModel.isCtsProfileMatch()) ? VALID : INVALID;
            } else {
                status = ERROR;
            }
        }

        logger.debug("attestation-status => {}", status);

        if (status == INVALID) {
            AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SECURITY_ANDROID_ROOTED_DEVICE);
        }

        // A VALID result is delivered on an io thread, while INVALID and ERROR go to the main
        // thread.
        Observable.just(status)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(status == VALID ? Schedulers.io() : AndroidSchedulers.mainThread())
                .subscribe(callback);
    }
}

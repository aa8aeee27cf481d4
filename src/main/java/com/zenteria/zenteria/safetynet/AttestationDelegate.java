/*
 * Runs one SafetyNet attestation and hands its JWS string to an observer. attest(credentials)
 * first fetches a server nonce on io threads and passes its bytes to attest(byte[]); callers may
 * also call attest(byte[]) directly. Every ending pushes exactly one string to the observer on the
 * main thread: the JWS on success, or an empty string when the nonce request is not successful or
 * any error occurs. The observer's onError is never called from here. The shared Timer records
 * intervals along the way and is stopped when the SafetyNet task completes.
 */
package com.zenteria.zenteria.safetynet;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.rest.legacy.models.response.NonceResponse;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

class AttestationDelegate {

    /**
     * The timer is a process-wide instance, keyed here by the SafetyNet class so all attestation
     * steps share one measurement.
     */
    private static final Logger logger = LoggerFactory.getLogger(AttestationDelegate.class);
    private static final Timer timer = Timer.getInstance();

    /**
     * The API key is sent with each attest call; it is supplied by the caller and not checked
     * here.
     */
    private String safetyNetApiKey;
    private SafetyNetClient safetyNetClient;
    /**
     * Receives exactly one onNext followed by onComplete per attestation attempt, since results
     * are emitted via Observable.just.
     */
    private Observer<String> attestationObserver;
    private ServiceBuilder serviceBuilder;

    AttestationDelegate(final Observer<String> attestationObserver, final SafetyNetClient safetyNetClient, final String safetyNetApiKey) {
        this.attestationObserver = attestationObserver;
        this.safetyNetClient = safetyNetClient;
        this.safetyNetApiKey = safetyNetApiKey;
        this.serviceBuilder = ServiceBuilder.get();
    }

    /**
     * The result of subscribe is deliberately not kept, so the request cannot be cancelled from
     * here.
     */
    @SuppressLint("CheckResult")
    void attest(final TruCredentials credentials) {
        timer.interval(SafetyNet.class, "before-nonce");

        // Subscription, unsubscription and result handling all stay on io threads; only the final
        // hand-off to the observer moves to the main thread.
        serviceBuilder.deviceNonceService(credentials).create()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnComplete(() -> timer.interval(SafetyNet.class, "after-nonce"))
                .subscribe(this::onNonceResponse, this::onFailure);
    }

    /**
     * Success and failure go to separate handlers; the complete listener fires in both cases, so
     * the timer stops either way.
     */
    void attest(final byte[] nonce) {
        safetyNetClient.attest(nonce, safetyNetApiKey)
                .addOnSuccessListener(this::onSuccess)
                .addOnFailureListener(this::onFailure)
                .addOnCompleteListener(task -> timer.stop(SafetyNet.class));
    }

    /**
     * A response outside the 2xx range is treated as a failed attestation rather than an error.
     */
    private void onNonceResponse(final Response<NonceResponse> nonceResponse) {
        logger.trace("response => {}", nonceResponse);

        if (nonceResponse.isSuccessful()) {
            logger.debug("Successfully obtained nonce..");
            attest(nonceResponse.body().getNonceBytes());
        } else {
            logger.warn("NonceResponseObserver.onNonceResponse() failed!");
            // The empty string is the failure signal the observer is expected to recognise.
            Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(attestationObserver);
        }
    }

    /**
     * The JWS string holds the signed attestation; it is passed on unparsed for the observer to
     * check.
     */
    private void onSuccess(final SafetyNetApi.AttestationResponse attestationResponse) {
        final String safetyNetAttestation = attestationResponse.getJwsResult();

        logger.debug("Successfully obtained attestation");
        logger.trace("Successfully obtained attestation: {}", safetyNetAttestation);

        Observable.just(safetyNetAttestation)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attestationObserver);
    }

    /**
     * Receives both RxJava errors from the nonce request and Task failures from SafetyNet.
     */
    private void onFailure(@NonNull final Throwable e) {
        logger.error("Failed to obtain attestation", e);

        if (e instanceof ApiException) {
            final ApiException apiException = (ApiException) e;
            final int statusCode = apiException.getStatusCode();

            // Network errors are only logged, not reported, because the device was simply offline.
            if (statusCode != CommonStatusCodes.NETWORK_ERROR) {
                SentryWrapper.getInstance().capture("Failed to obtain attestation: ApiException status code " + statusCode + "\n Message: " + apiException.getMessage());
            }
        } else {
            SentryWrapper.getInstance().capture("Failed to obtain attestation: " + e.getMessage());
        }

        // Whatever the error, the observer still gets an empty string, so it always receives a
        // result.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attestationObserver);
    }
}

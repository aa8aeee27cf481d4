/*
 * Observes the server's answer to accepting a trusonafication and reports one outcome to the
 * TrusonaficationHandler. A successful response reports ACCEPTED. A 400 response triggers a reject
 * call for the same id, and either outcome of that call reports RequiredIdentityDocumentException.
 * Any other failure code takes its status from the JSON error body, falling back to FAILED.
 * Transport errors clear every sticky event on the default bus and report FAILED.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.TrusonaficationErrorResponse;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@ForZenteriaUseOnly
public class AcceptCallback extends BaseObserver<Response<Void>> {
    /**
     * A 400 response is answered by rejecting the trusonafication instead of reading a status from
     * the error body.
     */
    public static final int UNABLE_TO_PROCESS_EX_TRUSONAFICATION_ERROR_CODE = 400;
    public static final int ERROR_CODE = 403;

    private static final Logger logger = LoggerFactory.getLogger(AcceptCallback.class);

    private Services services;

    private TrusonaficationHandler trusonaficationHandler;
    private UUID trusonaficationId;
    private TruCredentials truCredentials;

    /**
     * Validate.notNull throws at construction if any argument is null, so later callbacks can use
     * these fields without checks.
     */
    public AcceptCallback(@NonNull TrusonaficationHandler trusonaficationHandler, @NonNull TruCredentials truCredentials, @NonNull UUID trusonaficationId) {
        this.trusonaficationHandler = Validate.notNull(trusonaficationHandler);
        this.trusonaficationId = Validate.notNull(trusonaficationId);
        this.truCredentials = Validate.notNull(truCredentials);

        this.services = Services.get();
    }

    private void determineCompletionStatus(Response<Void> response) {
        TrusonaficationStatus status;

        try {
            // A missing body raises NullPointerException, and an unreadable or malformed body
            // raises one of the others. Each of these yields FAILED; for example, a 500 with a
            // non-JSON body reports FAILED.
            status = TrusonaficationErrorResponse.fromJson(response.errorBody().string()).getStatus();
        } catch (NullPointerException | IOException | JsonSyntaxException exception) {
            status = TrusonaficationStatus.FAILED;
        }

        trusonaficationHandler.onComplete(status);
    }

    @SuppressLint("CheckResult")
    private void handleFailureToProcessExTruso() {
        // The reject request runs on an IO thread and its result arrives on the main thread. The
        // Disposable is not kept.
        services.trusonaficationResponseService(truCredentials)
                .reject(trusonaficationId)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRejectionSuccess, this::onRejectionFailure);
    }

    private void handleUnsuccessfulResponse(Response<Void> response) {
        if (response.code() == UNABLE_TO_PROCESS_EX_TRUSONAFICATION_ERROR_CODE) {
            handleFailureToProcessExTruso();
        } else {
            determineCompletionStatus(response);
        }
    }

    /**
     * Base error handling runs first. The handler then gets the same
     * RequiredIdentityDocumentException as on a successful rejection.
     */
    private void onRejectionFailure(Throwable throwable) {
        super.onError(throwable);
        trusonaficationHandler.onError(new RequiredIdentityDocumentException());
    }

    private void onRejectionSuccess(@SuppressWarnings("UnusedParameters") Response<Void> voidResponse) {
        trusonaficationHandler.onError(new RequiredIdentityDocumentException());
    }

    @Override
    public void onComplete() {
        logger.debug("@onCompleted()");

        // Clears every sticky event on the default bus, including those posted by other
        // components, such as the trusonafication and touch metadata.
        EventBus.getDefault().removeAllStickyEvents();
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        logger.debug("@onError(Throwable)");

        EventBus.getDefault().removeAllStickyEvents();
        super.onError(e);
        // FAILED is reported only after sticky events are cleared and base handling has run.
        trusonaficationHandler.onComplete(TrusonaficationStatus.FAILED);
    }

    @Override
    public void onNext(Response<Void> response) {
        logger.debug("Response => {}", response);

        if (response.isSuccessful()) {
            trusonaficationHandler.onComplete(TrusonaficationStatus.ACCEPTED);
        } else {
            handleUnsuccessfulResponse(response);
        }
    }

}

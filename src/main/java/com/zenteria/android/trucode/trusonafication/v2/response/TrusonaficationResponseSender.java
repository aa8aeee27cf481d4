/*
 * Sends accept, reject and discard responses for a trusonafication through the response service
 * and reports outcomes to a TrusonaficationResponseListener. Each request runs on the io scheduler
 * and delivers on the Android main thread. Successful HTTP replies map straight to ACCEPTED or
 * REJECTED. Error replies are read for the status the server states, and FAILED is used when it
 * cannot be read. When the accept request itself errors, a discard is sent, and FAILED is reported
 * whether or not that discard succeeds.
 */
package com.zenteria.android.trucode.trusonafication.v2.response;

import com.google.gson.JsonSyntaxException;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.models.TrusonaficationErrorResponse;
import com.zenteria.android.resources.models.TrusonaficationResponse;
import com.zenteria.android.resources.services.TrusonaficationResponseService;
import com.zenteria.android.trucode.trusonafication.provider.TruResponseProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.UUID;

import retrofit2.Response;

import static com.zenteria.android.resources.enums.TrusonaficationStatus.ACCEPTED;
import static com.zenteria.android.resources.enums.TrusonaficationStatus.FAILED;
import static com.zenteria.android.resources.enums.TrusonaficationStatus.REJECTED;

public class TrusonaficationResponseSender {

    public interface DiscardHandler {
        void onDiscard(Response<Void> voidResponse);
        void onError(Throwable error);
    }

    /**
     * HTTP status that only the accept path checks: a 400 reply goes to
     * handleFailureToProcessExTruso instead of being parsed for a status.
     */
    public static final int UNABLE_TO_PROCESS_EX_TRUSONAFICATION_ERROR_CODE = 400;

    private TrusonaficationResponseListener trusonaficationResponseListener;
    private TrusonaficationResponseService trusonaficationResponseService;
    private TruResponseProvider truResponseProvider;
    /**
     * Holds only the most recent subscription, because each accept, reject or discard call assigns
     * it; cancelResponse can dispose only that one.
     */
    private Disposable disposable;

    public TrusonaficationResponseSender(TruCredentials truCredentials, TrusonaficationResponseListener trusonaficationResponseListener) {
        this.trusonaficationResponseListener = trusonaficationResponseListener;
        this.trusonaficationResponseService = Services.get().trusonaficationResponseService(truCredentials);
        this.truResponseProvider = new TruResponseProvider();
    }

    /**
     * Reads the error body as JSON and reports the status it carries; for example, a failed HTTP
     * reply whose body states REJECTED is reported as REJECTED. A missing body, a read failure or
     * malformed JSON all give FAILED. The body can be read only once, so this must run only once
     * per response.
     */
    private void determineCompletionStatus(Response<Void> errorResponse) {
        TrusonaficationStatus trusonaficationStatus;
        try {
            String errorJsonBody = errorResponse.errorBody().string();
            TrusonaficationErrorResponse trusonaficationErrorResponse = TrusonaficationErrorResponse.fromJson(errorJsonBody);
            trusonaficationStatus = trusonaficationErrorResponse.getStatus();
        }
        catch (NullPointerException |
               IOException |
               JsonSyntaxException exception) {
            // Undetermined Status
            trusonaficationStatus = FAILED;
        }
        trusonaficationResponseListener.onTrusonaficationCompleted(trusonaficationStatus);
    }

    /**
     * A 400 reply goes to the listener's unprocessable-response callback. Any other error code,
     * such as 500, is parsed by determineCompletionStatus.
     */
    private void onAcceptanceError(Response<Void> errorResponse) {
        if (errorResponse.code() == UNABLE_TO_PROCESS_EX_TRUSONAFICATION_ERROR_CODE) {
            trusonaficationResponseListener.handleFailureToProcessExTruso();
        }
        else {
            determineCompletionStatus(errorResponse);
        }
    }

    /**
     * Non-2xx HTTP replies still arrive here as a Response, not as an error; only 2xx means
     * ACCEPTED.
     */
    private void onAccepted(Response<Void> truResponse) {
        if (truResponse.isSuccessful()) {
            trusonaficationResponseListener.onTrusonaficationCompleted(ACCEPTED);
        } else {
            onAcceptanceError(truResponse);
        }
    }

    /**
     * Reached only when the accept stream itself errors, for example on a network failure. It
     * discards the trusonafication and reports FAILED on both discard outcomes. Its discard call
     * replaces the accept subscription in the disposable field.
     */
    private void onAcceptanceError(UUID trusonaficationID) {
        discard(trusonaficationID, new DiscardHandler() {
            @Override
            public void onDiscard(Response<Void> voidResponse) {
                trusonaficationResponseListener.onTrusonaficationCompleted(FAILED);
            }

            @Override
            public void onError(Throwable error) {
                trusonaficationResponseListener.onTrusonaficationCompleted(FAILED);
            }
        });
    }

    /**
     * Transport errors while rejecting are reported as FAILED; the throwable is not passed to the
     * listener.
     */
    private void onError(Throwable throwable) {
        trusonaficationResponseListener.onTrusonaficationCompleted(FAILED);
    }

    /**
     * Unlike accept, a 400 reply here gets no special handling, and its status is parsed like any
     * other error reply.
     */
    private void onRejected(Response<Void> response) {
        if (response.isSuccessful()) {
            trusonaficationResponseListener.onTrusonaficationCompleted(REJECTED);
        }
        else {
            determineCompletionStatus(response);
        }
    }

    /**
     * TruResponseProvider builds the request body from the trusonafication; a transport error
     * leads to the discard path with that trusonafication's id.
     */
    public void accept(Trusonafication trusonafication) {
        TrusonaficationResponse truResponse = truResponseProvider.getTrusonaficationResponse(trusonafication);

        disposable = trusonaficationResponseService
                .accept(truResponse)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccepted, (throwable) -> { onAcceptanceError(trusonafication.getId()); }
        );
    }

    /**
     * Disposing the latest subscription stops its pending result from reaching any callback.
     */
    public void cancelResponse() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Calls the same reject endpoint as reject, but hands both outcomes to the caller's handler
     * instead of the listener.
     */
    public void discard(UUID trusonaficationID, DiscardHandler discardHandler) {
        disposable = trusonaficationResponseService
                .reject(trusonaficationID)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(discardHandler::onDiscard,
                        (error) -> { discardHandler.onError(error); }
                );
    }

    /**
     * The outcome reaches the listener through onRejected, or through onError, which reports
     * FAILED.
     */
    public void reject(UUID trusonaficationID) {
        disposable = trusonaficationResponseService
                .reject(trusonaficationID)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRejected, this::onError
        );
    }
}

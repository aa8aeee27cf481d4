/*
 * Observes the server's answer to rejecting a trusonafication and reports the final status to a
 * handler. That handler arrives as a sticky EventBus event when the constructor registers. A
 * successful response reports REJECTED; other codes take their status from the JSON error body,
 * falling back to FAILED. Completion and error both post DESTROY_HARDWARE_SENSORS and unregister.
 * Error also clears every sticky event and reports FAILED.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import com.google.gson.JsonSyntaxException;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.TrusonaficationErrorResponse;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class RejectCallback extends BaseObserver<Response<Void>> implements Subscriber {

    private static final Logger logger = LoggerFactory.getLogger(RejectCallback.class);

    /**
     * Filled only by the sticky subscription, so it stays null if no TrusonaficationHandler was
     * posted before construction.
     */
    private TrusonaficationHandler trusonaficationHandler;

    public RejectCallback() {
        register();
    }

    private void handleUnsuccessfulResponse(Response<Void> response) {
        TrusonaficationStatus status;

        try {
            // As in AcceptCallback, a missing, unreadable or malformed error body falls back to
            // FAILED.
            status = TrusonaficationErrorResponse.fromJson(response.errorBody().string()).getStatus();
        } catch (NullPointerException | IOException | JsonSyntaxException exception) {
            status = TrusonaficationStatus.FAILED;
        }

        trusonaficationHandler.onComplete(status);
    }

    @Override
    public void onComplete() {
        logger.debug("@onCompleted()");

        EventBus.getDefault().post(TruEvents.DESTROY_HARDWARE_SENSORS);
        // Unregistering after the response keeps later sticky handler events from reaching a
        // finished callback.
        unregister();

        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        logger.debug("@onError(Throwable)");

        EventBus.getDefault().post(TruEvents.DESTROY_HARDWARE_SENSORS);
        EventBus.getDefault().removeAllStickyEvents();
        unregister();
        super.onError(e);
        // FAILED is reported after sensors are stopped, sticky events cleared and base handling
        // run.
        trusonaficationHandler.onComplete(TrusonaficationStatus.FAILED);
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @SuppressWarnings("UnusedDeclaration")
    @Subscribe(sticky = true)
    public void setTrusonaficationHandler(TrusonaficationHandler trusonaficationHandler) {
        this.trusonaficationHandler = trusonaficationHandler;
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNext(Response<Void> response) {
        logger.debug("Response => {}", response);

        // Sticky events, including the trusonafication, are cleared before any status is reported.
        // The handler reference is already held in the field.
        EventBus.getDefault().removeAllStickyEvents();

        if (response.isSuccessful()) {
            trusonaficationHandler.onComplete(TrusonaficationStatus.REJECTED);
        } else {
            handleUnsuccessfulResponse(response);
        }
    }
}

/*
 * Rejects a trusonafication on the server and then reports failure to the handler, after tearing
 * down hardware sensors and clearing sticky bus events. handleRejection starts the reject call.
 * When a reply comes back, onResponse passes a RequiredIdentityDocumentException to the handler;
 * when the call fails, onError passes on the thrown error.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class MissingDocTrusonaficationDelegate
{
    private static final Logger logger = LoggerFactory.getLogger(MissingDocTrusonaficationDelegate.class);
    private TruCredentials truCredentials;
    private Services services;
    private TrusonaficationHandler trusonaficationHandler;

    MissingDocTrusonaficationDelegate(@NonNull TruCredentials truCredentials, @NonNull TrusonaficationHandler trusonaficationHandler)
    {
        this.truCredentials = truCredentials;
        this.trusonaficationHandler = trusonaficationHandler;
        this.services = Services.get();
    }

    @SuppressLint("CheckResult")
    public void handleRejection(Trusonafication trusonafication)
    {
        services.trusonaficationResponseService(truCredentials)
                .reject(trusonafication.getId())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResponse, this::onError);
    }

    /**
     * The response status is not checked, so even an unsuccessful reject ends with the same
     * exception.
     */
    private void onResponse(final Response<Void> response)
    {
        logger.debug("@onResponse(Response) => {}; {}", response, response.body());

        // In both paths, cleanup runs before the handler is told.
        removeEvents();

        trusonaficationHandler.onError(new RequiredIdentityDocumentException());
    }

    public void onError(Throwable throwable)
    {
        logger.error("@onError(Throwable)", throwable);

        removeEvents();

        trusonaficationHandler.onError(throwable);
    }

    public void removeEvents()
    {
        logger.debug("@onCompleted()");

        EventBus eventBus = EventBus.getDefault();

        eventBus.post(TruEvents.DESTROY_HARDWARE_SENSORS);
        // Clears every sticky event on the default bus, not only those this flow posted, such as a
        // sticky TrusonaficationHandler.
        eventBus.removeAllStickyEvents();
    }
}

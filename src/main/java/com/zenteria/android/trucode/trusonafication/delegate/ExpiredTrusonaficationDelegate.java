/*
 * Polls the trusonafication service every two seconds until a trusonafication leaves IN_PROGRESS,
 * then cleans up if it has expired. handleExpiration starts the polling and stores the disposable
 * that onResponse later disposes; each tick fires its own fetch, whose reply lands in onResponse
 * or onError. On EXPIRED it dismisses a sticky dialog for prompts, posts bus events for the user
 * presence and identity document flows, and sends a reject to the server.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import android.annotation.SuppressLint;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.handler.RejectCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

class ExpiredTrusonaficationDelegate
{
    private static final Logger logger = LoggerFactory.getLogger(ExpiredTrusonaficationDelegate.class);
    private TruCredentials truCredentials;
    private Services services;
    private Trusonafication trusonafication;
    /**
     * Set by handleExpiration; onResponse reads its disposed state to drop replies that arrive
     * after polling has stopped, so handleExpiration must run first.
     */
    private Disposable expiringDisposable;
    private RejectCallback rejectCallback;

    ExpiredTrusonaficationDelegate(@NonNull TruCredentials truCredentials)
    {
        this.truCredentials = truCredentials;
        this.services = Services.get();
        this.rejectCallback = new RejectCallback();
    }

    void handleExpiration(final Trusonafication trusonafication)
    {
        this.trusonafication = trusonafication;

        // Observable.interval emits only after the first two second delay, so the first status
        // check comes about two seconds after this call; a failed fetch only logs, and polling
        // goes on.
        expiringDisposable =
            Observable.interval(2, TimeUnit.SECONDS)
                      .subscribeOn(Schedulers.io())
                      .unsubscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .subscribe(
                          (interval) -> Services.get()
                                                .trusonaficationService(truCredentials)
                                                .get(trusonafication.getId())
                                                .subscribeOn(Schedulers.io())
                                                .unsubscribeOn(Schedulers.io())
                                                .observeOn(Schedulers.io())
                                                .subscribe(
                                                    ExpiredTrusonaficationDelegate.this::onResponse,
                                                    ExpiredTrusonaficationDelegate.this::onError
                                                ),
                          (throwable) -> logger.warn("Exception thrown while polling for trusonafication expiration", throwable)
                      );
    }

    /**
     * Logs a failed status fetch; the interval keeps running, so the next tick tries again.
     */
    public void onError(final Throwable throwable)
    {
        logger.error("@onError(Throwable)", throwable);
    }

    @SuppressLint("CheckResult")
    public void onResponse(final Response<Trusonafication> response)
    {
        logger.debug("@onResponse(Response)");
        logger.trace("@onResponse(Response) => {}; {}", response, response.body());

        // Unsuccessful replies are ignored and polling continues.
        if(response.isSuccessful())
        {
            TrusonaficationStatus status = response.body().getStatus();

            if(status != TrusonaficationStatus.IN_PROGRESS)
            {
                // Any final status stops polling. Only EXPIRED runs the cleanup below, and replies
                // arriving after polling has stopped are ignored.
                synchronized(this)
                {
                    // Ticks run on io threads, so replies can race here; checking and disposing
                    // under this lock lets only the first final reply through.
                    if(expiringDisposable.isDisposed())
                    {
                        return;
                    }

                    expiringDisposable.dispose();
                }
            }

            // Reached only by the reply that stopped polling, because any later final reply
            // returned above.
            if(status == TrusonaficationStatus.EXPIRED)
            {
                EventBus eventBus = EventBus.getDefault();

                if(trusonafication.isPrompt())
                {
                    // The dialog for a prompt is expected as a sticky WeakReference on the bus;
                    // removing it also keeps it from being delivered again.
                    WeakReference<Dialog> dialogReference = eventBus.removeStickyEvent(WeakReference.class);

                    if(dialogReference.get() != null)
                    {
                        dialogReference.get().dismiss();
                    }
                }

                if(trusonafication.isUserPresence())
                {
                    eventBus.post(TruEvents.EXPIRED_TRUSONAFICATION);
                }

                if(trusonafication.isShowIdentityDocument())
                {
                    eventBus.post(TruEvents.PDF417_FLOW_COMPLETED);
                }

                // The outcome of the reject goes to rejectCallback on the main thread.
                services.trusonaficationResponseService(truCredentials)
                        .reject(trusonafication.getId())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(rejectCallback);
            }
        }
    }
}

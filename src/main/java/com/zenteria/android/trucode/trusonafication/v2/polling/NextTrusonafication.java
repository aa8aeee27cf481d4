/*
 * Makes a single asynchronous request for a trusonafication, either the next one or one fetched by
 * id, and reports the result to a TrusonaficationListener on the Android main thread. Both
 * getAsync variants run the call on the io scheduler and route each response through onNext.
 * onNext forwards a successful body and turns any other response into a
 * TrusonaficationNotFoundException; transport errors go straight to the listener. Only the most
 * recent subscription is kept for stop, and updateListener swaps the receiver of later callbacks.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.services.TrusonaficationService;
import com.zenteria.android.trucode.trusonafication.exception.TrusonaficationNotFoundException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class NextTrusonafication {

    private final static Logger logger = LoggerFactory.getLogger(NextTrusonafication.class);
    private TrusonaficationService trusonaficationService;
    private TrusonaficationListener trusonaficationListener;
    private Disposable disposable;

    public NextTrusonafication(TruCredentials credentials, TrusonaficationListener trusonaficationListener) {
        this.trusonaficationListener = trusonaficationListener;
        trusonaficationService = Services.get().trusonaficationService(credentials);
    }

    /**
     * Requires a 2xx status and a non-null body; a 204 No Content, for example, has no body and is
     * therefore reported as not found.
     */
    private boolean foundTrusonafication(Response<Trusonafication> response) {
        return response.isSuccessful() && response.body() != null;
    }

    private void onError(Throwable throwable) {
        trusonaficationListener.onErrorFetchingTrusonafication(throwable);
    }

    private void onNext(Response<Trusonafication> response) {
        logger.debug("Trusonafication status response code {}", response.code());
        logger.trace("Trusonafication {}", response);
        if(foundTrusonafication(response)) {
            trusonaficationListener.onTrusonafication(response.body());
        } else {
            trusonaficationListener.onErrorFetchingTrusonafication(new TrusonaficationNotFoundException());
        }
    }

    /**
     * Each call overwrites the kept Disposable. The pollers call this once per tick, and stop
     * cancels only the latest request.
     */
    public void getAsync() {
        disposable =
            trusonaficationService.next()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNext, this::onError);
    }

    /**
     * The expiration poller uses this to re-read one known trusonafication and check its status.
     */
    public void getAsync(UUID trusonaficationId) {
        disposable =
            trusonaficationService.get(trusonaficationId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNext, this::onError);
    }

    /**
     * Cancels the latest request if it is still running, so its response is not delivered.
     */
    public void stop() {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * onNext and onError read the field when they run, so the new listener also receives a
     * response to a request already in flight.
     */
    public void updateListener(@NonNull TrusonaficationListener trusonaficationListener) {
        this.trusonaficationListener = trusonaficationListener;
    }
}

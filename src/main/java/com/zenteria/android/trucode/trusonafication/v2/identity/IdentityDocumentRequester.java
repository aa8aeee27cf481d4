/*
 * Fetches identity documents off the main thread and hands the outcome to a listener on the
 * Android main thread. getAsync subscribes to the service call, and each response goes through
 * onNext. onNext passes a non-empty list on and turns a failed, empty or bodiless response into a
 * RequiredIdentityDocumentException routed through onError. stop disposes the subscription kept by
 * the latest getAsync call, so results arriving after it are not delivered.
 */
package com.zenteria.android.trucode.trusonafication.v2.identity;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.resources.services.IdentityDocumentService;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationDelegate;
import com.zenteria.android.trucode.trusonafication.exception.RequiredIdentityDocumentException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class IdentityDocumentRequester {
    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationDelegate.class);
    private IdentityDocumentService identityDocumentService;
    private IdentityDocumentListener identityDocumentListener;
    private Disposable disposable;

    public IdentityDocumentRequester(TruCredentials credentials, IdentityDocumentListener identityDocumentListener) {
        this.identityDocumentListener = identityDocumentListener;
        identityDocumentService = Services.get().identityDocumentService(credentials);
    }

    /**
     * True only for a 2xx response whose body holds at least one document; an empty list counts as
     * missing, so a 200 with an empty array is reported as an error.
     */
    private boolean hasIdentityDocuments(Response<List<IdentityDocument>> identityDocuments) {
        return identityDocuments.isSuccessful()
            && identityDocuments.body() != null
            && identityDocuments.body().size() > 0;
    }

    private void onError(Throwable e) {
        logger.debug("Error while fetching identity documents", e);
        identityDocumentListener.onErrorFetchingDocuments(e);
    }

    private void onNext(Response<List<IdentityDocument>> identityDocuments) {
        if(hasIdentityDocuments(identityDocuments)) {
            identityDocumentListener.onIdentityDocuments(identityDocuments.body());
        } else {
            onError(new RequiredIdentityDocumentException());
        }
    }

    /**
     * The network call runs on the io scheduler and the callbacks run on the main thread, so
     * listener methods may touch views. Only the latest subscription is kept for stop.
     */
    public void getAsync() {
        disposable = identityDocumentService.get()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onNext, this::onError);
    }

    /**
     * Does nothing if getAsync was never called or if the subscription has already finished or
     * been disposed.
     */
    public void stop() {
        if(disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}

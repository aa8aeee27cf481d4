/*
 * Watches one trusonafication and tells its listener if it expires. pollForExpiration records the
 * id and starts a two-second interval that re-fetches that trusonafication through a
 * NextTrusonafication whose listener is this object. Each result comes back to onTrusonafication,
 * which keeps polling while the status is IN_PROGRESS. On any other status it stops polling and
 * notifies the listener only when the status is EXPIRED. onStop from the observed lifecycle also
 * ends polling.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationExpirationPoller implements TrusonaficationListener, DefaultLifecycleObserver {
    private final static Logger logger = LoggerFactory.getLogger(TrusonaficationExpirationPoller.class);

    /**
     * Seconds between re-fetches. The first fetch also waits this long, because the one-argument
     * interval has no separate initial delay.
     */
    private final static int EXPIRATION_POLLING_INTERVAL = 2;
    private NextTrusonafication nextTrusonafication;
    private TrusonaficationExpirationListener trusonaficationExpirationListener;
    private UUID trusonaficationId;
    private Disposable expirationDisposable;

    public TrusonaficationExpirationPoller(TruCredentials truCredentials, TrusonaficationExpirationListener listener) {
        nextTrusonafication = new NextTrusonafication(truCredentials, this);
        trusonaficationExpirationListener = listener;
    }

    /**
     * Ticks and the requests they issue run off the main thread, but NextTrusonafication still
     * delivers results on the main thread.
     */
    private Disposable createPollingDisposable() {
        return Observable.interval(EXPIRATION_POLLING_INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::onInterval, this::onPollingError);
    }

    private boolean hasExpired(Trusonafication trusonafication) {
        return trusonafication.getStatus() == TrusonaficationStatus.EXPIRED;
    }

    private boolean isInProgress(Trusonafication trusonafication) {
        return trusonafication.getStatus() == TrusonaficationStatus.IN_PROGRESS;
    }

    /**
     * Polling means a live interval subscription exists; a null or disposed subscription counts as
     * stopped.
     */
    private synchronized boolean isPolling() {
        boolean isPolling = (expirationDisposable != null) && !expirationDisposable.isDisposed();
        logger.debug("@isPollingForExpiration() => {}", isPolling ? "Yes" : "No");
        return isPolling;
    }

    /**
     * The tick value is unused. Each tick issues a new request and replaces NextTrusonafication's
     * stored subscription, so a request slower than two seconds can overlap the next one.
     */
    private void onInterval(long ignorable) {
        nextTrusonafication.getAsync(trusonaficationId);
    }

    private void onPollingError(Throwable error) {
        logger.error("Ignoring error while polling for expiration of trusonafication {}", trusonaficationId, error);
    }

    /**
     * Any final status other than EXPIRED ends polling without a callback.
     */
    private void onTrusonaficationNoLongerInProgress(Trusonafication result) {
        if(hasExpired(result)) {
            trusonaficationExpirationListener.onExpiredTrusonafication();
        }
    }

    /**
     * While a watch is active, further calls are ignored and the first id keeps being watched;
     * after polling stops, a new call can watch another id.
     */
    public void pollForExpiration(Trusonafication trusonafication) {
        if (!isPolling()) {
            this.trusonaficationId = trusonafication.getId();
            expirationDisposable = createPollingDisposable();
        }
    }

    /**
     * Cancels the tick stream and the latest request. Earlier overlapping requests are not
     * tracked, because NextTrusonafication keeps only one Disposable.
     */
    private void stopPolling() {
        if (isPolling()) {
            expirationDisposable.dispose();
            nextTrusonafication.stop();
        }
    }

    @Override
    public void onTrusonafication(Trusonafication trusonafication) {
        logger.debug("onTrusonafication(Trusonafication)");
        logger.trace("Expiration poller received trusonafication {}", trusonafication);
        // The isPolling check drops responses that arrive after polling has stopped, so the
        // listener is notified at most once per watch.
        if (!isInProgress(trusonafication) && isPolling()) {
            stopPolling();
            onTrusonaficationNoLongerInProgress(trusonafication);
        }
    }

    @Override
    public void onErrorFetchingTrusonafication(Throwable throwable) {
        logger.error("Error while polling for trusonafication {} expiration", trusonaficationId, throwable);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopPolling();
    }
}

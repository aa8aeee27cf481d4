/*
 * Periodically asks the server for the next trusonafication while its observed lifecycle is
 * started, passing results to the listener given at construction. onStart begins an interval, and
 * each tick issues a NextTrusonafication request unless a trusonafication is marked in progress.
 * onStop or stop disposes the interval and the latest request. MultipleTrusonaficationListener
 * sets and clears the in-progress flag, and the constructor links it back to this poller. A screen
 * that handles one trusonafication at a time therefore stops fetching until that one finishes.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.credentials.TruCredentials;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationPoller implements DefaultLifecycleObserver, PollerStopper {
    private final static Logger logger = LoggerFactory.getLogger(TrusonaficationPoller.class);
    private static final int POLLING_INTERVAL = 3; // In seconds
    private NextTrusonafication nextTrusonafication;
    private Disposable disposable;
    /**
     * When true, ticks skip the request. MultipleTrusonaficationListener sets it on an in-progress
     * trusonafication and clears it on completion.
     */
    private boolean trusonaficationInProgress;

    public TrusonaficationPoller(@NonNull TrusonaficationListener trusonaficationListener, @NonNull TruCredentials truCredentials) {
        nextTrusonafication = new NextTrusonafication(truCredentials, trusonaficationListener);
        // The link is made here, so a MultipleTrusonaficationListener must be passed to a poller
        // before it can handle a result.
        if(trusonaficationListener instanceof MultipleTrusonaficationListener) {
            ((MultipleTrusonaficationListener)trusonaficationListener).setTrusonaficationPoller(this);
        }
    }

    /**
     * The first tick fires one second after start and then every three seconds, at 1, 4, 7 s and
     * so on. Errors in the tick stream are only logged.
     */
    private Disposable createPollingDisposable() {
        return Observable.interval(1, POLLING_INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(ignoredValue -> onInterval(),
                        e -> logger.warn("An error occurred while preparing to poll for trusonafications", e));
    }

    void clearInProgress() {
        trusonaficationInProgress = false;
    }

    private synchronized boolean isPolling() {
        boolean isPolling = (disposable != null) && !disposable.isDisposed();
        logger.debug("@isPolling() => {}", isPolling ? "Yes" : "No");
        return isPolling;
    }

    /**
     * While a trusonafication is in progress, the tick is skipped rather than queued, so no
     * request is made up later.
     */
    private void onInterval() {
        if(trusonaficationInProgress) {
            logger.debug("inProgress; do nothing!");
        } else {
            nextTrusonafication.getAsync();
        }
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        startPolling();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        stopPolling();
    }

    /**
     * Repeated onStart calls do not create a second interval.
     */
    private void startPolling() {
        if(!isPolling()) {
            disposable = createPollingDisposable();
            logger.debug("Trusonafication polling started; repeating every {} seconds", POLLING_INTERVAL);
        }
    }

    void setInProgress() {
        trusonaficationInProgress = true;
    }

    public void stop() {
        stopPolling();
    }

    /**
     * Does nothing when not polling, so calling stop after onStop has no effect; polling restarts
     * on the next onStart.
     */
    public void stopPolling() {
        if(isPolling()) {
            logger.debug("Stopping the poller");
            disposable.dispose();
            nextTrusonafication.stop();
        }
    }
}

/*
 * Polls for the next Trusonafication on a fixed timer while a lifecycle owner is started, and
 * hands a received item to the registered callbacks. Lifecycle onStart and onStop drive
 * startPolling and stopPolling. Each tick of an RxJava interval on the io scheduler asks the
 * Zenteria client for the next item, with this object as the listener. A received item stops the
 * interval before it is forwarded, while fetch errors are only logged.
 */
package com.zenteria.zenteria.ui.activities.settings.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.sdk.Zenteria;
import com.zenteria.android.trucode.trusonafication.v2.polling.TrusonaficationListener;
import com.zenteria.zenteria.api.ZenteriaProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsPoller implements DefaultLifecycleObserver, TrusonaficationListener {

    private static final Logger logger = LoggerFactory.getLogger(SettingsPoller.class);

    /**
     * The first fetch comes 1 second after start, then one every 3 seconds, so fetches run at 1s,
     * 4s, 7s and so on.
     */
    private static final int POLLING_INITIAL_DELAY = 1;
    private static final int POLLING_PERIOD = 3;

    private Zenteria zenteria;

    @Nullable
    private SettingsPollerCallbacks pollerCallbacks;
    /**
     * This is null until the first start, and a disposed value means no interval is running.
     */
    private Disposable pollingDisposable;

    public SettingsPoller(Region region, @NonNull SettingsPollerCallbacks pollerListener) {
        this.zenteria = new ZenteriaProvider(region).zenteria();
        this.pollerCallbacks = pollerListener;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        logger.debug("onStart");
        startPolling();
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        logger.debug("onStop");
        stopPolling();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Only the callback reference is cleared here, so a fetch that finishes later is still
        // handled but not forwarded.
        pollerCallbacks = null;
    }

    public void startPolling() {
        // The guard stops a repeated start from adding a second interval. A disposed subscription
        // cannot resume, so starting after a stop builds a new one.
        if (pollingDisposable == null || pollingDisposable.isDisposed()) {
            pollingDisposable = Observable.interval(POLLING_INITIAL_DELAY, POLLING_PERIOD, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(tick -> fetchTrusonafication(), this::onPollingError);
        }
    }

    public void stopPolling() {
        if (pollingDisposable != null && !pollingDisposable.isDisposed()) {
            pollingDisposable.dispose();
        }
    }

    private void fetchTrusonafication() {
        // The result comes back through onTrusonafication or onErrorFetchingTrusonafication on
        // this object.
        zenteria.fetchNexTrusonafication(this);
    }

    private void onPollingError(Throwable throwable) {
        logger.warn("Error during polling", throwable);
    }

    @Override
    public void onTrusonafication(Trusonafication trusonafication) {
        logger.debug("Received a Trusonafication");
        logger.trace("Trusonafication: {}", trusonafication);

        // Polling stops before the item is forwarded, so no new fetches are started while the
        // callback handles it.
        stopPolling();

        // callbacks are cleared in onDestroy; a fetch may still complete afterwards
        SettingsPollerCallbacks callbacks = pollerCallbacks;
        if (callbacks != null) {
            callbacks.onTrusonafication(trusonafication);
        }
    }

    @Override
    public void onErrorFetchingTrusonafication(Throwable throwable) {
        // A failed fetch is only logged, and the interval keeps running, so the next tick tries
        // again.
        onPollingError(throwable);
    }

    //----------------------------------------------
    // region SettingsPollerCallbacks
    //----------------------------------------------
    public interface SettingsPollerCallbacks {

        void onTrusonafication(Trusonafication trusonafication);

    }
    //----------------------------------------------
    // endregion SettingsPollerCallbacks
    //----------------------------------------------

}

/*
 * Runs a queue of reporting observers one at a time. Callers add observers, and each time a
 * REPORTING_CALLBACK_COMPLETED event arrives, the head of the queue is removed and subscribed to a
 * one-item Observable. An errored event, or a completed event that finds the queue empty,
 * unregisters the runner through the subscriber delegate and clears the queue. Within this class,
 * handleNext runs only in response to a completed event, so nothing here subscribes the first
 * callback on its own.
 */
package com.zenteria.zenteria.api;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.ReportingObserver;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs the queued callbacks one after another, moving on when a callback reports completion
 * and stopping when one reports an error.
 */
public class CallbackRunner implements Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(CallbackRunner.class);

    /**
     * Chooses where observers receive their item: the Android main thread when true, otherwise the
     * io scheduler.
     */
    private boolean mainThread = false;

    private SubscriberDelegate subscriberDelegate = new SubscriberDelegate(this);

    /**
     * FIFO queue. removeFirst in handleNext always takes the oldest callback that was added.
     */
    private LinkedList<ReportingObserver<? extends BasePresenter<?>, Type>> callbacks = new LinkedList<>();

    public CallbackRunner(boolean mainThread) {
        this.mainThread = mainThread;
    }

    public CallbackRunner() {
        this(false);
    }

    public boolean add(ReportingObserver<? extends BasePresenter<?>, Type> callback) {
        return callbacks.add(callback);
    }

    /**
     * Delivered on the main thread, per the annotation. Events other than the two cases below fall
     * through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event) {
        logger.debug("Processing event {}", event);
        switch (event) {
            case REPORTING_CALLBACK_ERRORED:
                subscriberDelegate.unregister();
                destroy();
                break;
            case REPORTING_CALLBACK_COMPLETED:
                handleNext();
                break;
        }
    }

    @Override
    public synchronized void destroy() {
        logger.debug("@destroy()");
        callbacks.clear();
    }

    @Override
    public boolean isDestroyed() {
        // Being destroyed only means the queue is empty, so a new runner reports itself destroyed
        // until the first add.
        return (callbacks.size() == 0);
    }

    private void subscribe(BaseObserver<? extends BasePresenter<?>, Type> observer) {
        // Emits the single item void.class on io and delivers it to the observer on the chosen
        // scheduler. The item only triggers the observer and carries no data.
        Observable.just(void.class)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(mainThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .subscribe(observer);
    }

    /**
     * Synchronized like destroy, so a clear cannot run between the size check and removeFirst.
     */
    private synchronized void handleNext() {
        logger.debug("@handleNext() => {} left", callbacks.size());
        if (callbacks.size() > 0) {
            logger.debug("Handling callback instance {}", callbacks.get(0).getClass());
            subscribe(callbacks.removeFirst());
        }
        else {
            logger.debug("Done!");
            subscriberDelegate.unregister();
            destroy();
        }
    }

}

/*
 * Starts the SDK's pending-trusonafication poller for the home activity when a
 * RESUME_TRUSONAFICATION_POLLING event arrives. The start is delayed one second and runs on the
 * main thread. The subscriber delegate is created in onCreate and unregistered in onDestroy, so
 * onCreate must run first. onStop stops the monitor. Under tests, events are processed only after
 * TestingData reports it has started.
 */
package com.zenteria.zenteria.ui.activities.home.delagates;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.api.trusonafication.TrusonaficationCustomizations;
import com.zenteria.zenteria.cache.TestingData;
import com.zenteria.zenteria.core.BaseLifecycleObserver;
import com.zenteria.zenteria.core.Event;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.ui.activities.home.HomeActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationPollingDelegate extends BaseLifecycleObserver<HomeActivity> {

    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationPollingDelegate.class);

    private SubscriberDelegate subscriberDelegate;
    /**
     * Built from the activity's region; both starting and stopping the monitor go through it.
     */
    private ZenteriaProvider zenteriaProvider;

    private boolean alreadyPolling = false;

    public TrusonaficationPollingDelegate(@NonNull HomeActivity activity) {
        super(activity);

        this.zenteriaProvider = new ZenteriaProvider(activity.getRegion());
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // onEvent is annotated for the event bus; the delegate built here around this object is
        // unregistered in onDestroy.
        subscriberDelegate = new SubscriberDelegate(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        logger.debug("@onDestroy(LifecycleOwner)");

        // Throws if onCreate never ran, since the delegate is created there.
        subscriberDelegate.unregister();
        super.onDestroy(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        logger.debug("@onStop(LifecycleOwner)");

        // alreadyPolling stays true after this, so a later resume event does not restart polling
        // from this class.
        zenteriaProvider.zenteria().stopPendingTrusonaficationsMonitor();
    }

    @SuppressLint("CheckResult")
    @Subscribe
    public void onEvent(Event event) {
        if (event == Event.RESUME_TRUSONAFICATION_POLLING) {
            logger.debug("processing {}", event);

            // Outside tests NOT_RUNNING_TESTS makes this true; under tests it waits for
            // TestingData to be started.
            boolean processTrusonafications = Tests.NOT_RUNNING_TESTS ||
                    TestingData.getInstance().started();

            // The flag is set when the delayed start is scheduled, so events within that second
            // do not schedule another start. This class never clears the flag, so events after a
            // start are ignored.
            if (processTrusonafications && !alreadyPolling) {
                alreadyPolling = true;
                // Waits one second, then starts polling on the main thread, where the poller joins
                // the activity's lifecycle.
                Observable.just(getActivity())
                          .delaySubscription(1, TimeUnit.SECONDS)
                          .subscribeOn(Schedulers.io())
                          .unsubscribeOn(Schedulers.io())
                          .observeOn(AndroidSchedulers.mainThread())
                          .subscribe(this::startPolling);
            } else {
                // Reached both when tests have not started and when a start is already scheduled
                // or done.
                logger.debug("Holding off starting monitor for trusonafications");
            }
        }
    }

    private void startPolling(HomeActivity activity) {
        logger.debug("Starting to poll");

        alreadyPolling = true;

        // Customizations use the activity's region, as in the presenter and the settings result
        // path.
        TrusonaficationCustomizations customizations = new TrusonaficationCustomizations(activity.getRegion());

        zenteriaProvider.zenteria().startPolling(activity, customizations);
    }
}

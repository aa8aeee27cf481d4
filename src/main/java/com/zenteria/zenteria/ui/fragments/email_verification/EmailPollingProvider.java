/*
 * Drives periodic polling for email verification. start() builds an interval stream, subscribes an
 * EmailPollingIntervalSubscriber to it and keeps the resulting Disposable. destroy() disposes that
 * subscription. isDestroyed reports true only after a started subscription has been disposed, so a
 * provider that was never started counts as live.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.registration.delegates.EmailVerificationDelegate;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class EmailPollingProvider implements Destroyable {

    private final static Logger logger = LoggerFactory.getLogger(EmailPollingProvider.class);

    private IntervalObservable intervalObservable;
    private EmailPollingIntervalSubscriber emailPollingIntervalSubscriber;
    private Disposable disposable;

    EmailPollingProvider(
            final FragmentPresenterDelegate<? extends BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate) {
        emailPollingIntervalSubscriber = new EmailPollingIntervalSubscriber(emailVerificationDelegate);
        intervalObservable = new IntervalObservable();
    }

    void start() {
        logger.debug("@start()");
        // Each call overwrites disposable, so destroy() only reaches the latest subscription;
        // callers pair every start with a destroy. Subscribing, ticking and observing all run on
        // the io scheduler, so each poll request is issued off the main thread.
        disposable = intervalObservable
                .build(500L, 2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribeWith(emailPollingIntervalSubscriber);

    }

    @Override
    public void destroy() {
        logger.debug("@destroy()");
        Disposer.dispose(disposable);
    }

    @Override
    public boolean isDestroyed() {
        // A null disposable, meaning start was never called, reports false.
        return disposable != null && disposable.isDisposed();
    }
}

/*
 * Keeps a relative-time message about the last trusonafication current. update subscribes to an
 * interval observable built with 1 minute, and each emission reformats the same snapshot on the
 * main thread and passes the text to the callback. Registered as a lifecycle observer, it drops
 * the callback on destroy, so later emissions do nothing. The returned Disposable is still the
 * caller's to dispose.
 */
package com.zenteria.zenteria.utils.last_trusonafication_info;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.zenteria.core.IntervalObservable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LastTrusonaficationInfoUpdater implements DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(LastTrusonaficationInfoUpdater.class);

    /**
     * Nullable because onDestroy and the test setter can clear it.
     */
    @Nullable
    private LastTrusonaficationInfoUpdaterCallback lastTrusonaficationInfoUpdaterCallback;
    private LastTrusonaficationInfoFormatter lastTrusonaficationInfoFormatter;

    public LastTrusonaficationInfoUpdater(@NonNull LastTrusonaficationInfoUpdaterCallback lastTrusonaficationInfoUpdaterCallback, Context context) {
        this.lastTrusonaficationInfoUpdaterCallback = lastTrusonaficationInfoUpdaterCallback;
        this.lastTrusonaficationInfoFormatter = new LastTrusonaficationInfoFormatter(context);
    }

    public Disposable update(LastTrusonaficationInfo trusonaficationInfo) {
        // Emissions are produced and unsubscribed on the io scheduler but observed on the main
        // thread, so the callback runs on the UI thread.
        return new IntervalObservable().build(1L, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(interval -> updateMessage(trusonaficationInfo));
    }

    /**
     * Reformatting on each emission recomputes the elapsed time against the current clock, so the
     * text moves from just now to minutes to hours as time passes.
     */
    void updateMessage(LastTrusonaficationInfo trusonaficationInfo) {
        if (lastTrusonaficationInfoUpdaterCallback != null) {
            logger.debug("@updateMessage(LastTrusonaficationInfo) => {}", trusonaficationInfo);
            lastTrusonaficationInfoUpdaterCallback.onTrusonaficationMessageUpdated(lastTrusonaficationInfoFormatter.getFormattedInfo(trusonaficationInfo));
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Clearing the callback stops messages from reaching a destroyed owner, but it leaves the
        // subscription running.
        lastTrusonaficationInfoUpdaterCallback = null;
    }

    @Nullable
    @VisibleForTesting
    LastTrusonaficationInfoUpdaterCallback getLastTrusonaficationInfoUpdaterCallback() {
        return lastTrusonaficationInfoUpdaterCallback;
    }

    @VisibleForTesting
    void setLastTrusonaficationInfoUpdaterCallback(@Nullable LastTrusonaficationInfoUpdaterCallback lastTrusonaficationInfoUpdaterCallback) {
        this.lastTrusonaficationInfoUpdaterCallback = lastTrusonaficationInfoUpdaterCallback;
    }

    public interface LastTrusonaficationInfoUpdaterCallback {
        void onTrusonaficationMessageUpdated(String message);
    }
}

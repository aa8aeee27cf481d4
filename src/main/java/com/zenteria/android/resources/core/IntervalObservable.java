/*
 * Builds a repeating timer Observable, or, while tests run, a single value so nothing waits on
 * real time.
 */
package com.zenteria.android.resources.core;

import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.utils.Tests;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class IntervalObservable {
    private static final boolean tests = Tests.RUNNING_TESTS;

    @VisibleForTesting
    public static Observable<Long> dummy() {
        return dummy(0);
    }

    public Observable<Long> build(long period, TimeUnit unit) {
        return build(0, period, unit);
    }

    @VisibleForTesting
    public static Observable<Long> dummy(long time) {
        return Observable.just(time);
    }

    public Observable<Long> build(long initialDelay, long period, TimeUnit unit) {
        // While tests run, the delay, period and unit are ignored, and the stream emits 0 once and
        // then completes.
        return tests ? dummy() : Observable.interval(initialDelay, period, unit);
    }
}

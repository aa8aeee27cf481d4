/*
 * Hands out periodic Observables. Outside tests it returns Observable.interval, which emits 0, 1,
 * 2 and so on, one value per period after the initial delay. Under tests it ignores the timing
 * arguments and emits a single 0, then completes.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.utils.Tests;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Builds interval observables; emits a single value instead when running tests
 */
public class IntervalObservable {

    /**
     * Read once when the class loads, so the choice between real and dummy stays fixed for the
     * whole process.
     */
    private static final boolean tests = Tests.RUNNING_TESTS;

    public Observable<Long> build(long period, TimeUnit timeUnit) {
        // Uses no initial delay, so build(5, SECONDS) emits 0 at once, 1 after five seconds, and
        // so on.
        return build(0L, period, timeUnit);
    }

    public Observable<Long> build(long initialDelay, long period, TimeUnit timeUnit) {
        return tests ? dummy() : Observable.interval(initialDelay, period, timeUnit);
    }

    @VisibleForTesting
    public static Observable<Long> dummy() {
        return dummy(0L);
    }

    @VisibleForTesting
    public static Observable<Long> dummy(long value) {
        return Observable.just(value);
    }
}

package com.zenteria.standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits under Robolectric for a result that the code hands over on the main thread
 * (AndroidSchedulers.mainThread), running the paused main looper until it arrives.
 */
public final class MainLooper {

    private MainLooper() {
    }

    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (result.get() == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (result.get() == null) {
            throw new AssertionError("No result on the main thread within 30 s");
        }
        return result.get();
    }
}

/*
 * Wraps an Espresso counting idling resource so app code can mark work as busy or done. Increment
 * and decrement change the count only when Espresso classes are loadable, so outside
 * instrumentation tests both calls do nothing. Espresso reads idleness, the name and transition
 * callbacks straight from the wrapped counter.
 */
package com.zenteria.zenteria.utils.idling;

import androidx.test.espresso.IdlingResource;
import androidx.test.espresso.idling.CountingIdlingResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZenteriaIdlingResource implements IdlingResource {
    private static final Logger logger = LoggerFactory.getLogger(ZenteriaIdlingResource.class);

    CountingIdlingResource countingIdlingResource;

    public ZenteriaIdlingResource(String name) {
        this.countingIdlingResource = new CountingIdlingResource(name);
    }

    @Override
    public String getName() {
        return countingIdlingResource.getName();
    }

    @Override
    public boolean isIdleNow() {
        return countingIdlingResource.isIdleNow();
    }

    @Override
    public void registerIdleTransitionCallback(ResourceCallback callback) {
        countingIdlingResource.registerIdleTransitionCallback(callback);
    }

    /**
     * When the count is already zero it logs a warning rather than decrementing, so an unmatched
     * decrement here never pushes the counter below zero.
     */
    public void decrement() {
        if (isRunningTests()) {
            if (!countingIdlingResource.isIdleNow()) {
                countingIdlingResource.decrement();
            } else {
                logger.warn("Attempted to decrement idling resources, but it was already at 0");
            }
        }
    }

    /**
     * Each increment needs a matching decrement before isIdleNow reports true again.
     */
    public void increment() {
        if (isRunningTests()) {
            countingIdlingResource.increment();
        }
    }

    private void decrementAfterDelay() {
        try {
            countingIdlingResource.decrement();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    // Espresso is only on the classpath when instrumentation tests run
    private boolean isRunningTests() {
        boolean isTest = false;

        try {
            // The lookup runs on every call; finding the class is what marks a test run.
            Class.forName("androidx.test.espresso.Espresso");
            isTest = true;
        } catch (ClassNotFoundException e) {
            isTest = false;
        }

        return isTest;
    }
}

/*
 * Tracks whether a test run has started, kept in the shared cache under "TestingData".
 */
package com.zenteria.zenteria.cache;

import com.zenteria.android.resources.utils.Tests;

import org.apache.commons.lang3.BooleanUtils;

public class TestingData extends CachingObject {
    private static final String KEY = "TestingData";

    public static TestingData getInstance() {
        return (TestingData) CachingObject.getInstance(TestingData.class, KEY);
    }

    private Boolean running;

    TestingData() {
    }

    @Override
    String getKey() {
        return KEY;
    }

    public boolean started() {
        // Both Tests.RUNNING_TESTS and running must be true; a null running flag, before any call,
        // counts as false.
        return (Tests.RUNNING_TESTS && (BooleanUtils.isTrue(running)));
    }

    public void initializing() {
        // Sets the same state as finishing, so initializing and finishing differ only by name.
        running = false;
        cache();
    }

    public void starting() {
        running = true;
        cache();
    }

    public void finishing() {
        running = false;
        cache();
    }
}

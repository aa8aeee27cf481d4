/*
 * Feeds three activity results to LockScreenResultHandler and logs each listener call as a string,
 * showing that RESULT_OK confirms the credentials for its own request code and that other result
 * codes dismiss.
 */
package com.zenteria.zenteria.ui.lock_screen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LockScreenResultHandlerTest {

    private final List<String> events = new ArrayList<>();

    private final LockScreenEventsListener listener = new LockScreenEventsListener() {
        @Override
        public void onCredentialsConfirmed(int requestCode) {
            events.add("confirmed " + requestCode);
        }

        @Override
        public void onAlternativeLockScreenRequested(int requestCode) {
            events.add("alternative " + requestCode);
        }

        @Override
        public void onLockScreenDismissed() {
            events.add("dismissed");
        }
    };

    @Test
    public void onlyAnOkResultConfirmsTheCredentialsForItsRequestCode() {
        LockScreenResultHandler handler = new LockScreenResultHandler(listener);

        handler.handleResult(4, Activity.RESULT_OK, null);
        handler.handleResult(4, Activity.RESULT_CANCELED, null);
        // RESULT_FIRST_USER is neither OK nor CANCELED, yet it still dismisses rather than asking
        // for the alternative lock screen.
        handler.handleResult(1, Activity.RESULT_FIRST_USER, null);

        assertEquals(List.of("confirmed 4", "dismissed", "dismissed"), events);
    }
}

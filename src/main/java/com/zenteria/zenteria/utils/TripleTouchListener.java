/*
 * Touch listener that calls the abstract onClick when three quick taps come in a row. Each down
 * records its time. An up counts as a tap only if it follows its down within the tap timeout. A
 * tap extends the running count only if it comes within the double-tap timeout of the previous
 * tap, otherwise the count restarts at one.
 */
package com.zenteria.zenteria.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class TripleTouchListener implements View.OnTouchListener {

    /**
     * The no-argument Handler binds to the looper of the thread that creates the listener. Its
     * queue is cleared on every up.
     */
    Handler handler = new Handler();

    int numberOfTaps = 0;
    long lastTapTimeMs = 0;
    long touchDownMs = 0;

    @Override
    public boolean onTouch(View linearLayout, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down calls performClick, so the view's ordinary click handling runs for
                // each press, not only for triple taps.
                linearLayout.performClick();
                touchDownMs = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:
                handler.removeCallbacksAndMessages(null);

                // A press held longer than the tap timeout breaks the sequence and resets both the
                // count and the last tap time.
                if ((System.currentTimeMillis() - touchDownMs) > ViewConfiguration.getTapTimeout()) {
                    //it was not a tap

                    numberOfTaps = 0;
                    lastTapTimeMs = 0;
                    break;
                }
                //it was a tap (button down was followed up before tap timeout)

                if (numberOfTaps > 0
                        && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                    numberOfTaps += 1;
                } else {
                    numberOfTaps = 1;
                }

                lastTapTimeMs = System.currentTimeMillis();

                // Only an exact count of 3 fires. A fourth quick tap makes the count 4 and does
                // not fire again until a gap or a long press resets it.
                if (numberOfTaps == 3) {

                    onClick();
                    // Only the up that completes a triple tap is consumed; every other event
                    // returns false.
                    return true;
                }
                break;
        }

        return false;
    }

    public abstract void onClick();
}

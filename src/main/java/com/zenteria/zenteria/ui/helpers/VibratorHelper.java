/*
 * vibrate() plays one 100 ms pulse. It uses VibrationEffect on API 26 and later and the older
 * millisecond overload below that.
 */
package com.zenteria.zenteria.ui.helpers;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.Nullable;

/**
 * One short vibration, used to confirm a scan. Devices without a vibrator are left alone.
 */
public class VibratorHelper {

    private static final long VIBRATION_MILLIS = 100L;

    @Nullable
    private final Vibrator vibrator;

    public VibratorHelper(Context context) {
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        // getSystemService may return null, and hasVibrator reports false on hardware without a
        // vibrator.
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }

        // VibrationEffect exists only from Android O (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(VIBRATION_MILLIS);
        }
    }
}

/*
 * Calls destroy on a Destroyable through one shared instance, skipping null at the static entry
 * point.
 */
package com.zenteria.zenteria.ui;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.Destroyable;

import org.apache.commons.lang3.Validate;

public class Destroyer {

    private static final Destroyer INSTANCE = new Destroyer();

    public static void destroy(Destroyable destroyable) {
        if (destroyable != null) {
            INSTANCE.destroyer(destroyable);
        }
    }

    Destroyer() {
    }

    /**
     * Validate.notNull throws on null, so direct callers fail loudly instead of being skipped.
     */
    void destroyer(@NonNull Destroyable destroyable) {
        Validate.notNull(destroyable).destroy();
    }
}

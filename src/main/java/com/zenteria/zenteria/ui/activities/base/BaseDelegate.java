/*
 * Holds one BaseActivity until destroy() clears it. isDestroyed() is true exactly when that single
 * field is null.
 */
package com.zenteria.zenteria.ui.activities.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;

public class BaseDelegate implements Destroyable {

    @Nullable
    private BaseActivity baseActivity;

    BaseDelegate(@NonNull BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    @Override
    public void destroy() {
        this.baseActivity = null;
    }

    @Override
    public boolean isDestroyed() {
        return this.baseActivity == null;
    }
}

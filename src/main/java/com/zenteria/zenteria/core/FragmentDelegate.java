/*
 * Base for helpers that are bound to an activity and used from fragments. It holds the activity
 * until destroy clears it; after that, getActivity returns null and isDestroyed returns true.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import org.apache.commons.lang3.Validate;

public abstract class FragmentDelegate<B extends BaseActivity, C> implements Destroyable {

    @Nullable
    private B baseActivity;

    public FragmentDelegate(@NonNull B activity) {
        this.baseActivity = Validate.notNull(activity);
    }

    @Nullable
    public B getActivity() {
        return baseActivity;
    }

    @Override
    public void destroy() {
        this.baseActivity = null;
    }

    @Override
    public boolean isDestroyed() {
        return this.baseActivity == null;
    }

    /**
     * Returns this delegate as its callback type. Example:
     * <pre>
     * {@code
     * accountDelegate.callback().get(param1, param2);
     * }
     * </pre>
     */
    public C callback() {
        // The cast is unchecked and erased, so nothing fails here. If the subclass does not
        // implement C, the ClassCastException surfaces only where the result is used.
        return (C) this;
    }
}

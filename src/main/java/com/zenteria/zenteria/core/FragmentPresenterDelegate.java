/*
 * Holds its presenter only through a WeakReference, so the delegate never keeps the presenter
 * alive. callback returns this same instance cast to C, with the same unchecked-cast rule as
 * FragmentDelegate.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import java.lang.ref.WeakReference;

public abstract class FragmentPresenterDelegate<B extends BasePresenter<?>, C> {

    @Nullable
    private WeakReference<B> presenter;

    public FragmentPresenterDelegate(@NonNull B presenter) {
        this.presenter = new WeakReference<>(presenter);
    }

    @Nullable
    public B getPresenter() {
        // Returns null once the presenter has been garbage-collected. If setPresenter was given
        // null rather than a reference to null, this call throws NullPointerException.
        return presenter.get();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    public void setPresenter(@Nullable WeakReference<B> presenter) {
        // Replaces the whole reference, for example with a WeakReference to a test double.
        this.presenter = presenter;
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
        return (C) this;
    }
}

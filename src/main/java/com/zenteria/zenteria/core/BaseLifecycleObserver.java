/*
 * Keeps a reference to an activity for helper code that watches that activity's lifecycle. Once
 * this observer is added to a lifecycle and the owner reaches its destroy event, onDestroy calls
 * destroy and drops the reference. From then on, getActivity returns null and isDestroyed returns
 * true, so late callbacks should check isDestroyed before using the activity.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseLifecycleObserver<T extends BaseActivity> implements DefaultLifecycleObserver, Destroyable {

    private static final Logger logger = LoggerFactory.getLogger(BaseLifecycleObserver.class);

    @Nullable
    private T baseActivity;

    protected BaseLifecycleObserver(@NonNull T baseActivity) {
        this.baseActivity = baseActivity;
    }

    public T getActivity() {
        return baseActivity;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        destroy();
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
     * Only logs at debug level. The error is neither rethrown nor shown, and the activity
     * reference is left as it is.
     */
    public void onError(Throwable throwable) {
        logger.debug("Oops!", throwable);
    }
}

/*
 * RxJava observer base that can hold an Android Context and also serves as a Disposable. Disposal
 * is tracked only by whether that context is still held. dispose, onComplete and onError all drop
 * the context and from then on report disposed. dispose also calls cancel to stop the upstream
 * subscription, onError logs the failure, and subclasses supply onNext.
 */
package com.zenteria.android.resources.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseObserver<T> extends DefaultObserver<T>
                                      implements Disposable {
    private final static Logger logger = LoggerFactory.getLogger(BaseObserver.class);

    private @Nullable Context context;

    protected BaseObserver() {
        super();
    }

    protected BaseObserver(@NonNull final Context context) {
        super();

        // Validate.notNull throws a NullPointerException on null, so an observer built this way
        // starts out not disposed.
        this.context = Validate.notNull(context);
    }

    @Override
    public void dispose() {
        this.context = null;

        cancel();
    }

    public @Nullable Context getContext() {
        return this.context;
    }

    @Override
    public boolean isDisposed() {
        return (this.context == null);
    }

    @Override
    public void onComplete() {
        logger.debug("@onComplete()");

        this.context = null;
    }

    @Override
    public void onError(Throwable that) {
        logger.error("Oops!", that);

        this.context = null;
    }

    @Override
    public abstract void onNext(T thing);
}

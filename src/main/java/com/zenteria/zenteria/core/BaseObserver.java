/*
 * Base RxJava observer that reports how a stream ended back to a presenter. Completion just
 * releases the presenter. An error is sent to Sentry outside tests and logged; then the
 * presenter's progress bar is hidden, a generic dialog is shown if requested, and the presenter is
 * released. Because both terminal callbacks null the presenter, getPresenter returns null after
 * either one. dispose sets its own flag and cancels the upstream subscription held by
 * DefaultObserver.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialogDismissType;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DefaultObserver;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseObserver<A extends BasePresenter<?>, T> extends DefaultObserver<T> implements Disposable {

    private static final Logger logger = LoggerFactory.getLogger(BaseObserver.class);

    @Nullable
    private A presenter;
    private boolean disposed;
    /**
     * When false, an error only hides the progress bar and skips the generic dialog. The
     * one-argument constructor sets it to true.
     */
    private boolean notifyUi;

    protected BaseObserver(@NonNull A presenter) {
        this(presenter, true);
    }

    protected BaseObserver(@NonNull A presenter, boolean notifyUi) {
        // Validate.notNull throws NullPointerException for a null presenter, so every observer
        // starts with one.
        this.presenter = Validate.notNull(presenter);
        this.notifyUi = notifyUi;
    }

    @Override
    public void onComplete() {
        this.presenter = null;
    }

    @Override
    public void onError(Throwable throwable) {
        if (Tests.NOT_RUNNING_TESTS) {
            SentryWrapper.getInstance().capture(throwable);
        }

        logger.error("Oops! @{}", getClass(), throwable);
        getPresenter().hideProgressBar();
        if (notifyUi) {
            getPresenter().notifyUI(ZenteriaDialogDismissType.GENERIC);
        }
        this.presenter = null;
    }

    @Override
    public void dispose() {
        this.disposed = true;
        // isDisposed reads only the flag set here, not the state of the upstream subscription.
        this.cancel();
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Nullable
    public A getPresenter() {
        return presenter;
    }
}

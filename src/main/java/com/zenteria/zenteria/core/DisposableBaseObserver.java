/*
 * Gives the same completion and error handling as BaseObserver, but it extends DisposableObserver,
 * so dispose and isDisposed come from RxJava itself. An error is captured in Sentry unless tests
 * are running and then logged. After that, the presenter's progress bar is hidden, the generic
 * dialog is shown when notifyUi is set, and the presenter is released; completion only releases
 * it.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialogDismissType;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.observers.DisposableObserver;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DisposableBaseObserver<A extends BasePresenter<?>, T> extends DisposableObserver<T> {

    private static final Logger logger = LoggerFactory.getLogger(DisposableBaseObserver.class);

    @Nullable
    private A presenter;
    private boolean notifyUi;

    protected DisposableBaseObserver(@NonNull A presenter) {
        this(presenter, true);
    }

    protected DisposableBaseObserver(@NonNull A presenter, boolean notifyUi) {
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
        // The presenter must be used before the field is cleared at the end, because getPresenter
        // returns null afterwards.
        getPresenter().hideProgressBar();
        if (notifyUi) {
            getPresenter().notifyUI(ZenteriaDialogDismissType.GENERIC);
        }

        this.presenter = null;
    }

    @Nullable
    public A getPresenter() {
        return presenter;
    }
}

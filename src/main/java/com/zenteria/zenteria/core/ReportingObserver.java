/*
 * BaseObserver that, before the base handling runs, posts REPORTING_CALLBACK_COMPLETED or
 * REPORTING_CALLBACK_ERRORED on the default EventBus. Any subscriber can then react to how a
 * reporting call ended.
 */
package com.zenteria.zenteria.core;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.ui.activities.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;

public abstract class ReportingObserver<A extends BasePresenter<?>, T> extends BaseObserver<A, T> {

    protected ReportingObserver(@NonNull A presenter) {
        super(presenter);
    }

    protected ReportingObserver(@NonNull A presenter, boolean notifyUi) {
        super(presenter, notifyUi);
    }

    @Override
    public void onError(Throwable throwable) {
        EventBus.getDefault().post(Event.REPORTING_CALLBACK_ERRORED);
        super.onError(throwable);
    }

    @Override
    public void onComplete() {
        EventBus.getDefault().post(Event.REPORTING_CALLBACK_COMPLETED);
        super.onComplete();
    }
}

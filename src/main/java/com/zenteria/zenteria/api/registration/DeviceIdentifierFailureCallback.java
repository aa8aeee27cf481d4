/*
 * Observer for device-identifier responses that were routed to failure. When failWithException is
 * set, onNext shows the finishing error dialog if the response has no identifier or has UNKNOWN
 * status; otherwise onNext returns at once. onError reports to Sentry outside tests, logs, hides
 * the progress bar and asks the UI to finish the app.
 */
package com.zenteria.zenteria.api.registration;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.resources.utils.Tests;
import com.zenteria.zenteria.core.DisposableBaseObserver;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialogDismissType;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceIdentifierFailureCallback extends DisposableBaseObserver<BasePresenter<?>, DeviceIdentifierResponse> {

    private static final Logger logger = LoggerFactory.getLogger(DeviceIdentifierFailureCallback.class);

    /**
     * Stays false unless set through the two-argument constructor.
     */
    private boolean failWithException;

    public DeviceIdentifierFailureCallback(@NonNull BasePresenter<?> presenter) {
        super(presenter);

        // Only this constructor adds the observer to the presenter's disposables; the two-argument
        // constructor does not.
        presenter.addDisposable(this);
    }

    public DeviceIdentifierFailureCallback(@NonNull BasePresenter<?> presenter, boolean failWithException) {
        super(presenter);

        this.failWithException = failWithException;
    }

    @Override
    public void onError(Throwable e) {
        // Sentry capture is skipped while tests run. Logging and the UI steps run either way.
        if (Tests.NOT_RUNNING_TESTS) {
            SentryWrapper.getInstance().capture(e);
        }

        logger.error("error @{}", getClass(), e);

        getPresenter().hideProgressBar();
        getPresenter().notifyUI(ZenteriaDialogDismissType.FINISH_APP);
    }

    @Override
    public void onNext(DeviceIdentifierResponse deviceIdentifierResponse) {
        if (!failWithException)
            return;

        // Either condition alone triggers the dialog. For example, a non-null identifier with
        // UNKNOWN status still shows it.
        if ((null == deviceIdentifierResponse.getDeviceIdentifier()) || (DeviceStatus.UNKNOWN == deviceIdentifierResponse.getDeviceStatus())) {
            getPresenter().displayFinishingGenericErrorDialog();
        }
    }

    // package-private getter
    boolean isFailWithException() {
        return this.failWithException;
    }

}

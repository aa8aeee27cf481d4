/*
 * Success handler for a polled device-identifier request. When a response arrives, it marks the
 * presenter's secure device as ACTIVE and then tells the delegate's callback that the email is
 * verified. The presenter comes from the delegate at construction, the same way the polling
 * subscriber gets it.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.zenteria.api.registration.DeviceIdentifierSuccessCallback;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.registration.delegates.EmailVerificationDelegate;

public class EmailPollingSuccessCallback extends DeviceIdentifierSuccessCallback<BasePresenter<?>> {

    private FragmentPresenterDelegate<? extends BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate;

    EmailPollingSuccessCallback(FragmentPresenterDelegate<? extends
            BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate) {
        super(emailVerificationDelegate.getPresenter());
        this.emailVerificationDelegate = emailVerificationDelegate;
    }

    @Override
    public void onNext(final DeviceIdentifierResponse deviceIdentifierResponse) {
        // The status is updated before the callback runs, so whatever the callback triggers
        // already sees the device as active.
        getPresenter().getSecureDevice().setDeviceStatus(DeviceStatus.ACTIVE);
        emailVerificationDelegate.callback().onVerifiedEmail();
    }
}

/*
 * Receives interval ticks and, on each one, asks the presenter to look up the device identifier.
 * The request is built with EmailPollingSuccessCallback, which reports the email as verified, and
 * a DeviceIdentifierFailureCallback bound to the same presenter. The presenter is taken from the
 * delegate when the subscriber is built, and the delegate is kept for the success callback.
 */
package com.zenteria.zenteria.ui.fragments.email_verification;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.zenteria.api.registration.AppDeviceIdentifier;
import com.zenteria.zenteria.api.registration.DeviceIdentifierFailureCallback;
import com.zenteria.zenteria.api.registration.DeviceIdentifierRequesterBuilder;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.registration.delegates.EmailVerificationDelegate;

public class EmailPollingIntervalSubscriber extends BaseObserver<BasePresenter<?>, Long> {

    private FragmentPresenterDelegate<? extends BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate;

    EmailPollingIntervalSubscriber(@NonNull
                                   final FragmentPresenterDelegate<? extends BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate) {
        super(emailVerificationDelegate.getPresenter());
        this.emailVerificationDelegate = emailVerificationDelegate;
    }

    @Override
    public void onNext(Long aLong) {
        // The tick value is ignored. Each tick builds a fresh request with new callback objects,
        // so no response state carries over between polls.
        getPresenter().getDeviceIdentifier(getAppDeviceIdentifier(emailVerificationDelegate));
    }

    private AppDeviceIdentifier getAppDeviceIdentifier(FragmentPresenterDelegate<? extends
            BasePresenter<?>, EmailVerificationDelegate> emailVerificationDelegate) {
        // ACTIVE_DEVICE is the only expected status passed to the requester. The failure callback
        // receives the presenter and the flag false.
        return DeviceIdentifierRequesterBuilder.newBuilder()
                .withSuccessCallback(new EmailPollingSuccessCallback(emailVerificationDelegate))
                .withFailureCallback(new DeviceIdentifierFailureCallback(getPresenter(), false))
                .withExpectedDeviceStatuses(DeviceStatus.ACTIVE_DEVICE).build();
    }
}

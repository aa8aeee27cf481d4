/*
 * Observer that, whenever its source emits any item, asks the registration presenter to fetch the
 * device identifier. The request accepts only the inactive-device or new-device status, and the
 * emitted value itself is ignored.
 */
package com.zenteria.zenteria.ui.activities.registration;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.zenteria.api.registration.DeviceIdentifierFailureCallback;
import com.zenteria.zenteria.api.registration.DeviceIdentifierRequesterBuilder;
import com.zenteria.zenteria.core.ReportingObserver;

public class RegistrationDeviceCallback<T> extends ReportingObserver<RegistrationPresenter, T> {
    public RegistrationDeviceCallback(@NonNull RegistrationPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(T t) {
        // Success goes to DeviceIdentifierCallback and failure to DeviceIdentifierFailureCallback,
        // both bound to the same presenter. Each emission starts a fresh request.
        getPresenter().getDeviceIdentifier(
                DeviceIdentifierRequesterBuilder.newBuilder()
                        .withSuccessCallback(new DeviceIdentifierCallback(getPresenter()))
                        .withFailureCallback(new DeviceIdentifierFailureCallback(getPresenter()))
                        .withExpectedDeviceStatuses(DeviceStatus.INACTIVE_DEVICE,
                                                    DeviceStatus.NEW_DEVICE).build());
    }
}

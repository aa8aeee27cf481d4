/*
 * Abstract base for observers that receive device-identifier responses routed to success.
 * Subclasses bind a presenter type and must implement onNext; the remaining observer behavior
 * comes from DisposableBaseObserver.
 */
package com.zenteria.zenteria.api.registration;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.zenteria.core.DisposableBaseObserver;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;

public abstract class DeviceIdentifierSuccessCallback<T extends BasePresenter<?>> extends DisposableBaseObserver<T, DeviceIdentifierResponse> {

    protected DeviceIdentifierSuccessCallback(@NonNull T presenter) {
        super(presenter);
    }

    /**
     * Redeclared abstract, so every concrete subclass must supply its own onNext.
     */
    @Override
    public abstract void onNext(DeviceIdentifierResponse deviceIdentifierResponse);

}

/*
 * Routes the attestation outcome produced through AttestationValidator. A VALID status starts the
 * device-identifier request, whose success goes to TiltedDeviceCallback and failure to
 * LegacyDeviceCallback, while other statuses show a dialog. Completion marks a timing interval.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.api.registration.DeviceIdentifierRequesterBuilder;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.safetynet.AttestationResponseStatus;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashAttestationCallback extends BaseObserver<SplashPresenter, AttestationResponseStatus> {

    private static final Logger logger = LoggerFactory.getLogger(SplashAttestationCallback.class);

    public SplashAttestationCallback(@NonNull SplashPresenter baseView) {
        super(baseView);
    }

    @Override
    public void onComplete() {
        // Base completion handling runs before the attestation-callback interval is marked on the
        // Timer for SplashActivity.
        super.onComplete();

        Timer.getInstance().interval(SplashActivity.class, "attestation-callback");
    }

    @Override
    public void onNext(AttestationResponseStatus status) {
        logger.debug("@onNext(AttestationResponseStatus) => {}", status);

        switch (status) {
            case VALID:
                // ACTIVE_DEVICE is the only expected status passed to the builder, and each
                // request gets fresh callback instances bound to the same presenter.
                getPresenter().getDeviceIdentifier(
                        DeviceIdentifierRequesterBuilder
                                .newBuilder()
                                .withSuccessCallback(new TiltedDeviceCallback(getPresenter()))
                                .withFailureCallback(new LegacyDeviceCallback(getPresenter()))
                                .withExpectedDeviceStatuses(DeviceStatus.ACTIVE_DEVICE)
                                .build());
                break;

            case INVALID:
                getPresenter().showInvalidAttestationDialog();
                break;

            // Any status other than VALID or INVALID shows the generic error dialog; a null status
            // would throw NullPointerException at the switch.
            default:
                getPresenter().showErrorAttestationDialog();
                break;

        }
    }
}

/*
 * Starts the SafetyNet service on any emission, passing an AttestationValidator that reports its
 * outcome to a SplashAttestationCallback.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.ReportingObserver;
import com.zenteria.zenteria.safetynet.AttestationValidator;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import java.lang.reflect.Type;

public class AttestationReportingCallback extends ReportingObserver<SplashPresenter, Type> {

    public AttestationReportingCallback(@NonNull final SplashPresenter presenter) {
        super(presenter, false);
    }

    @Override
    public void onNext(Type result) {
        // The emitted Type value is ignored, and null is passed as the second argument.
        getPresenter().initializeSafetyNetService(new AttestationValidator(getPresenter(), new SplashAttestationCallback(getPresenter())), null);
    }
}

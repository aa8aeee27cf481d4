/*
 * Skips attestation: on any emission it goes straight to the presenter's
 * executeSplashAttestationCallback and ignores the emitted Type value.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.ReportingObserver;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import java.lang.reflect.Type;

public class BypassAttestationCallback extends ReportingObserver<SplashPresenter, Type> {

    /**
     * The false flag is handed to ReportingObserver unchanged, as in the other splash reporting
     * callbacks.
     */
    public BypassAttestationCallback(@NonNull final SplashPresenter baseView) {
        super(baseView, false);
    }

    @Override
    public void onNext(Type result) {
        getPresenter().executeSplashAttestationCallback();
    }
}

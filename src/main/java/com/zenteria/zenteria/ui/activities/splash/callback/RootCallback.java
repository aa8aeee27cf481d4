/*
 * Acts on the presenter's root check whenever an item arrives: if validateRootCallbackResult
 * returns true, the observer reports an IllegalStateException through its own onError and logs the
 * rooted-device analytics event.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.core.ReportingObserver;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;

import java.lang.reflect.Type;

public class RootCallback extends ReportingObserver<SplashPresenter, Type> {

    public RootCallback(@NonNull final SplashPresenter baseView) {
        super(baseView, false);
    }

    @Override
    public void onNext(Type result) {
        final SplashPresenter presenter = getPresenter();

        if (presenter.validateRootCallbackResult()) {
            // The error is reported before the analytics event is logged; a false result leaves
            // the flow untouched.
            onError(new IllegalStateException("rooted device"));

            AnalyticsWrapper.getInstance()
                    .logEvent(FirebaseCustomEvent.SECURITY_ANDROID_ROOTED_DEVICE);
        }
    }
}

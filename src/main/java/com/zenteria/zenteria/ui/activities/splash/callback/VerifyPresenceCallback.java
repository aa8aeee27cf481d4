/*
 * Checks whether the registered user's presence can be verified. Depending on the result, it
 * either refreshes push registration and loads the current user, or starts a key reset.
 * executePresenceVerificationCheck drives it by subscribing the observer to a single TRUE on the
 * io scheduler, so onNext runs off the main thread. Both owned delegates are destroyed on
 * completion or error.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.metrics.Timer;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.notifications.PushNotificationDelegate;
import com.zenteria.zenteria.presence.StoreUserCallback;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.splash.SplashActivity;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;
import com.zenteria.zenteria.ui.delegate.DeviceSecurityDelegate;
import com.zenteria.zenteria.ui.delegate.RequiredPresencePresenterDelegate;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class VerifyPresenceCallback extends BaseObserver<SplashPresenter, Boolean> {

    private static final Logger logger = LoggerFactory.getLogger(VerifyPresenceCallback.class);


    private DeviceSecurityDelegate deviceSecurityDelegate;
    private RequiredPresencePresenterDelegate requiredPresenceDelegate;

    private PushNotificationDelegate pushNotificationDelegate;

    private ServiceBuilder serviceBuilder;


    /**
     * startsTransaction is forwarded to BaseObserver unchanged; TiltedDeviceCallback passes true.
     */
    protected VerifyPresenceCallback(@NonNull final SplashPresenter baseView, boolean startsTransaction) {
        super(baseView, startsTransaction);

        this.deviceSecurityDelegate = new DeviceSecurityDelegate(baseView);
        this.requiredPresenceDelegate = new RequiredPresencePresenterDelegate(baseView);

        this.pushNotificationDelegate = new PushNotificationDelegate();

        this.serviceBuilder = ServiceBuilder.get();
    }


    /**
     * Emits one TRUE and then completes, so onNext runs once followed by onComplete; after
     * subscribing, the observer is registered with the presenter through addDisposable.
     */
    public void executePresenceVerificationCheck() {
        // noinspection ResultOfMethodCallIgnored
        Observable
                .just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this);

        this.getPresenter().addDisposable(this);
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs before the delegates are destroyed.
        super.onError(e);

        this.deviceSecurityDelegate.destroy();
        this.requiredPresenceDelegate.destroy();
    }

    @Override
    public void onComplete() {
        // Marks the tilted-device-callback interval on the Timer for SplashActivity, then destroys
        // both delegates.
        Timer.getInstance().interval(SplashActivity.class, "tilted-device-callback");

        this.deviceSecurityDelegate.destroy();
        this.requiredPresenceDelegate.destroy();
    }

    @Override
    public void onNext(Boolean aBoolean) {
        determineAbilityToVerifyPresence();
    }

    private void determineAbilityToVerifyPresence() {
        logger.debug("device can prompt for presence...");

        if (this.requiredPresenceDelegate.canVerifyPresence()) {
            SplashPresenter presenter = this.getPresenter();
            SecureParams params = presenter.getSecureParams();

            // Push registration is updated with the same secure params before the user request is
            // sent.
            this.pushNotificationDelegate.with(params).update();

            // The user service uses credentials built from the params without token and secret;
            // the response is observed on the main thread and handed to StoreUserCallback.
            this.serviceBuilder
                    .userService(CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(params))
                    .current()
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new StoreUserCallback(this.getPresenter()));

        } else {
            logger.warn("{} User is unable to use keys to sign payloads", "App reset flow:");
            SentryWrapper.getInstance().capture("App reset flow: User is unable to use keys to sign payloads");

            // When keys cannot sign payloads, the runtime key reset counter is incremented before
            // the device security delegate resets for presence verification.
            RuntimeData.getInstance().incrementKeyResetCount();

            this.deviceSecurityDelegate.resetForPresenceVerification();
        }
    }
}

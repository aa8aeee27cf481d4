/*
 * Handles the fallback path of the splash device-identifier request, since
 * SplashAttestationCallback registers it as the failure callback. onNext records the identifier
 * with Sentry and, only while the view is attached, checks the local device fingerprint. Without a
 * fingerprint the response goes straight to LegacyDeviceDelegate. With one, the backend device
 * service is queried, and the nested DeviceResponseCallback either hands the response on or
 * deletes the account and opens the welcome screen. Each class owns its own LegacyDeviceDelegate
 * and destroys it on completion or error.
 */
package com.zenteria.zenteria.ui.activities.splash.callback;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.activities.splash.SplashPresenter;
import com.zenteria.zenteria.ui.activities.splash.delegate.LegacyDeviceDelegate;
import com.zenteria.zenteria.ui.delegate.DeleteDelegate;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class LegacyDeviceCallback extends BaseObserver<SplashPresenter, DeviceIdentifierResponse> {

    private static final Logger logger = LoggerFactory.getLogger(LegacyDeviceCallback.class);


    private LegacyDeviceDelegate legacyDeviceDelegate;

    /**
     * Built once and reused for every lookup; verifyAccountDeletion rebinds it to the current
     * response with with() before subscribing.
     */
    private DeviceResponseCallback deviceResponseCallback;

    private ServiceBuilder serviceBuilder;


    public LegacyDeviceCallback(@NonNull final SplashPresenter baseView) {
        super(baseView);

        this.legacyDeviceDelegate = new LegacyDeviceDelegate(baseView);
        this.deviceResponseCallback = new DeviceResponseCallback(baseView);

        this.serviceBuilder = ServiceBuilder.get();
    }

    @Override
    public void onError(Throwable e) {
        // Destroys the delegate on each terminal event, error here and completion below, before
        // the base handling runs.
        this.legacyDeviceDelegate.destroy();

        super.onError(e);
    }

    @Override
    public void onComplete() {
        this.legacyDeviceDelegate.destroy();

        super.onComplete();
    }

    @Override
    public void onNext(DeviceIdentifierResponse result) {
        // Sentry gets the identifier even when the view has detached; only the follow-up work is
        // skipped.
        SentryWrapper.getInstance().setDeviceIdentifier(result.getDeviceIdentifier());

        if (getPresenter().isViewAttached()) {
            processResponse(result);
        }
    }

    private void processResponse(DeviceIdentifierResponse result) {
        UUID fingerprint = this.getPresenter().getDeviceFingerprint();
        logger.debug("processResponse => {}", result.isActive());
        logger.trace("deviceFingerprint => {}", fingerprint);


        // A null fingerprint leaves nothing to look up in the backend, so the response goes
        // directly to the delegate.
        if (fingerprint == null) {
            logger.debug("No device-finger on current device; moving to next delegate");
            this.legacyDeviceDelegate.onDeviceIdentifier(result);

        } else {
            verifyAccountDeletion(fingerprint, result);
        }
    }

    private void verifyAccountDeletion(UUID fingerPrint, DeviceIdentifierResponse result) {
        // The request runs on the io scheduler and its result is observed on the main thread, so
        // DeviceResponseCallback.onNext runs on the main thread.
        this.serviceBuilder
                .deviceService(this.getPresenter().getRegion())
                .get(fingerPrint)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this.deviceResponseCallback.with(result));
    }


    /**
     * Handles the backend lookup of the device fingerprint. A successful HTTP response or a server
     * error keeps the local account. Any other status wipes it and returns to the welcome screen.
     */
    static class DeviceResponseCallback extends BaseObserver<SplashPresenter, Response<DeviceResponse>> {

        private static final Logger logger = LoggerFactory.getLogger(DeviceResponseCallback.class);


        private DeviceIdentifierResponse deviceIdentifierResponse;
        private LegacyDeviceDelegate legacyDeviceDelegate;

        private DeleteDelegate deleteDelegate;


        DeviceResponseCallback(@NonNull final SplashPresenter baseView) {
            super(baseView);

            this.legacyDeviceDelegate = new LegacyDeviceDelegate(baseView);

            this.deleteDelegate = new DeleteDelegate(baseView);
        }

        DeviceResponseCallback with(DeviceIdentifierResponse result) {
            // Validate.notNull throws NullPointerException for a null result, so a missing
            // response fails here rather than later in onNext.
            this.deviceIdentifierResponse = Validate.notNull(result);
            return this;
        }

        @Override
        public void onError(Throwable e) {
            this.legacyDeviceDelegate.destroy();

            super.onError(e);
        }

        @Override
        public void onComplete() {
            logger.debug("@onComplete()");

            this.legacyDeviceDelegate.destroy();

            super.onComplete();
        }

        @Override
        @SuppressLint("CheckResult")
        public void onNext(Response<DeviceResponse> result) {
            final int responseCode = result.code();
            logger.debug("response code => {}", responseCode);
            logger.trace("response => {}", result);

            // isSuccessful means a code from 200 to 299. A server error (5xx) does not say the
            // device is missing, so it keeps the account too. Any other code, e.g. 404, takes the
            // reset branch.
            if (result.isSuccessful() || responseCode >= 500) {
                // Reached for codes such as 204 (successful) or 503 (at least 500); a 403 is
                // neither and goes to the reset branch.
                this.legacyDeviceDelegate.onDeviceIdentifier(Validate.notNull(this.deviceIdentifierResponse));
            } else {
                logger.warn("{} Legacy device not found! Deleting local data and redirecting to welcome scene!", "App reset flow:");
                SentryWrapper.getInstance().capture("App reset flow: Unable to find device in backend. Deleting account data.");

                // The reset is moved off the main thread: startOver, including the account
                // deletion, runs on the io scheduler.
                Observable
                        .just(getPresenter())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(this::startOver);
            }
        }

        /**
         * Deletion runs before navigation, so the welcome screen opens only after deleteAccount
         * has returned.
         */
        private void startOver(BasePresenter<?> presenter) {
            this.deleteDelegate.deleteAccount();

            gotoWelcomeActivity(presenter);
        }

        @SuppressLint("CheckResult")
        private void gotoWelcomeActivity(BasePresenter<?> baseView) {
            logger.debug("@gotoWelcomeActivity()");

            // Switches back to the main thread to call loadWelcomeView with an empty Bundle,
            // because startOver was invoked on an io thread.
            Observable.just(baseView)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((presenter) -> presenter.loadWelcomeView(Bundle.EMPTY));
        }
    }
}

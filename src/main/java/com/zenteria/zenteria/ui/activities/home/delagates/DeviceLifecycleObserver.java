/*
 * Checks with the device service whether this device is still active while the activity is
 * resumed. Polling starts on resume, first after 5 seconds and then every 30, and each tick issues
 * one status request for the device fingerprint. A failed HTTP response, a status other than
 * ACTIVE, or any stream error invalidates the session and sends the user to the splash screen. On
 * pause, both the interval and the latest request are disposed.
 */
package com.zenteria.zenteria.ui.activities.home.delagates;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.zenteria.core.BaseLifecycleObserver;
import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.core.domain.DeviceStatus;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.legacy.services.DeviceService;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.navigation.AppNavigation;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class DeviceLifecycleObserver extends BaseLifecycleObserver<BaseActivity> {

    private static final Logger logger = LoggerFactory.getLogger(DeviceLifecycleObserver.class);

    /**
     * Subscription of the 5/30-second interval; disposed in stopPolling.
     */
    private Disposable intervalDisposable;
    /**
     * Each check overwrites this, so stopPolling disposes only the most recent request.
     */
    private Disposable requestDisposable;

    private DeviceService deviceService;

    private UUID deviceFingerprint;

    private IntervalObservable intervalObservable;

    public DeviceLifecycleObserver(@NonNull BaseActivity activity) {
        super(activity);

        // Service and fingerprint are read once from the activity's region and secure device; the
        // test constructor takes them as arguments instead.
        deviceService = ServiceBuilder.get().deviceService(getActivity().getRegion());
        deviceFingerprint = getActivity().getSecureDevice().getDeviceFingerprint();

        intervalObservable = new IntervalObservable();
    }

    @VisibleForTesting
    DeviceLifecycleObserver(BaseActivity activity,
                            DeviceService deviceService,
                            UUID deviceFingerprint) {
        super(activity);

        intervalObservable = new IntervalObservable();

        this.deviceFingerprint = deviceFingerprint;
        this.deviceService = deviceService;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        logger.debug("starting device status polling from onResume callback");

        startPolling();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        logger.debug("Disposing due to onPause");

        stopPolling();
    }

    public void startPolling() {
        logger.debug("Polling for device status will start in 5 seconds.");

        // Ticks come at 5, 35, 65 seconds and so on after the call; each tick runs check on an io
        // thread.
        intervalDisposable =
                intervalObservable.build(
                        5,
                        30,
                        TimeUnit.SECONDS
                )
                                  .subscribeOn(Schedulers.io())
                                  .unsubscribeOn(Schedulers.io())
                                  .observeOn(Schedulers.io())
                                  .subscribe(
                                          l -> check(),
                                          this::onError
                                  );
    }

    public void stopPolling() {
        logger.debug("Disposing intervalDisposable and requestDisposable");

        Disposer.dispose(
                intervalDisposable,
                requestDisposable
        );
    }

    /**
     * Also used by onResponse with a null throwable to mean the device is no longer active;
     * navigation is moved to the main thread because callers run on io threads.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onError(@Nullable Throwable throwable) {
        super.onError(throwable);

        logger.debug("Invalidating session");
        getActivity().getSecureDevice().invalidateSession();

        logger.debug("Redirecting to splash");
        Observable.just(getActivity().getAppNavigation())
                  .subscribeOn(Schedulers.io())
                  .unsubscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(AppNavigation::gotoSplashActivity);
    }

    private void check() {
        requestDisposable =
                deviceService.get(deviceFingerprint)
                             .subscribeOn(Schedulers.io())
                             .unsubscribeOn(Schedulers.io())
                             .observeOn(Schedulers.io())
                             .subscribe(
                                     this::onResponse,
                                     this::onError
                             );
    }

    @SuppressLint("CheckResult")
    private void onResponse(Response<DeviceResponse> response) {

        logger.debug("device status => {}", response.body()
                                                    .getDeviceStatus());
        logger.trace("response => {}", response);

        // An HTTP failure and a successful reply with any status other than ACTIVE are handled the
        // same way, e.g. a 200 reply with a non-ACTIVE status calls onError(null) and ends the
        // session.
        if (!response.isSuccessful() || !response.body()
                                                 .getDeviceStatus()
                                                 .equals(DeviceStatus.ACTIVE)) {

            onError(null);
        } else {

            logger.debug("Device is still ACTIVE");
            logger.trace("Device {} is still ACTIVE", deviceFingerprint);
        }
    }
}

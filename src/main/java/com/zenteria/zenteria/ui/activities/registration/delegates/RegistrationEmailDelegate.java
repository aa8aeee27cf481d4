/*
 * Drives sign-up after the user confirms an email address. It stores the address, discovers the
 * account's region from the email domain, and then waits until signing is possible before asking
 * DeviceRegistrationDelegate to create the device. A discovery failure by HTTP status falls back
 * to the US region, while a stream error ends in an error dialog. After discovery the device state
 * is reset and a 750 ms poll checks SigningDelegate.canSign; the poll stops on success, or with an
 * error after more than 90 seconds. Network callbacks and polling run on io threads, so dialogs
 * are moved to the main thread before display.
 */
package com.zenteria.zenteria.ui.activities.registration.delegates;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.core.IntervalObservable;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.rest.services.ServiceRegion;
import com.zenteria.zenteria.ui.Disposer;
import com.zenteria.zenteria.ui.activities.registration.RegistrationPresenter;
import com.zenteria.zenteria.ui.delegate.SigningDelegate;
import com.zenteria.zenteria.ui.fragments.registration_email.RegistrationEmail;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;
import org.joda.time.Instant;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class RegistrationEmailDelegate extends FragmentPresenterDelegate<RegistrationPresenter, RegistrationEmailDelegate>
        implements RegistrationEmail
{
    private static final Logger logger = LoggerFactory.getLogger(RegistrationEmailDelegate.class);

    private SigningDelegate   signingDelegate;
    private ServiceBuilder    serviceBuilder;
    private IntervalObservable intervalObservable;
    // Holds the polling subscription so each tick can dispose it; every call to
    // validateSigningCapability reassigns it.
    private Disposable disposable;
    private DeviceRegistrationDelegate deviceRegistrationDelegate;

    RegistrationEmailDelegate(@NonNull RegistrationPresenter registrationPresenter)
    {
        super(registrationPresenter);

        this.deviceRegistrationDelegate = new DeviceRegistrationDelegate(registrationPresenter);
        this.signingDelegate            = new SigningDelegate(registrationPresenter);
        this.intervalObservable         = new IntervalObservable();
        this.serviceBuilder             = ServiceBuilder.get();
    }

    @Override
    public void onConfirmedEmail(String emailAddress)
    {
        getPresenter().getLocalPreferences().setEmailAddress(emailAddress);
        // The region is cleared before discovery so no value from an earlier attempt is kept.
        // Discovery sets it again after any HTTP response, but a stream error leaves it null.
        getPresenter().getLocalPreferences().setRegion(null);

        String[] addressParts = emailAddress.split("@");

        // region discovery is keyed on the e-mail domain
        getPresenter()
                .addDisposable(serviceBuilder.discoveryService(Region.US)
                       .discover(addressParts[1])
                       .subscribeOn(Schedulers.io())
                       .unsubscribeOn(Schedulers.io())
                       .observeOn(Schedulers.io())
                       .subscribe(this::onDiscoveryResponse, this::onError));
    }

    // Any HTTP status reaches here, and a non-2xx status still lets registration continue with US.
    // Both branches go on to reset the device and start the signing checks.
    private void onDiscoveryResponse(Response<ServiceRegion> response)
    {
        logger.debug("response => {}", response);

        if (response.isSuccessful())
        {
            getPresenter().getLocalPreferences().setRegion(response.body().getRegion());

            logger.debug("Current Region => {}", response.body().getRegion());
        }
        else
        {
            getPresenter().getLocalPreferences().setRegion(Region.US);

            logger.warn("Discovery failed; defaulting to US region");
        }

        deviceRegistrationDelegate.reset();

        validateSigningCapability();
    }

    @SuppressLint("CheckResult")
    private void onError(Throwable thr)
    {
        logger.error("@onError(Throwable)", thr);

        // Every stream error is reported to Sentry before the user sees a dialog, including the
        // signing timeout raised below.
        SentryWrapper.getInstance().capture(thr);

        if (getPresenter().shouldShowInsecureNetworkDialog(thr))
        {
            showInsecureNetworkDialog();
        }
        else
        {
            // Only the generic-error branch resets the device; the insecure-network branch leaves
            // state in place.
            deviceRegistrationDelegate.reset();

            showGenericErrorDialog();
        }
    }

    @SuppressLint("CheckResult")
    private void showInsecureNetworkDialog()
    {
        // This runs on an io thread, so a one-item Observable moves the dialog call onto the main
        // thread.
        Observable
                .just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(outcome -> getPresenter()
                                           .showCustomErrorDialog(R.string.insecure_network_error_message_title,
                                                                  R.string.insecure_network_error_message_body,
                                                                  null),
                           this::onErrorShowingDialog);
    }

    @SuppressLint("CheckResult")
    private void showGenericErrorDialog()
    {
        // Dismissing the generic dialog sends the user back to the splash view.
        Observable
                .just((DialogInterface.OnDismissListener) dialog -> getPresenter().loadSplashView())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener -> getPresenter().displayGenericErrorDialog(listener),
                           this::onErrorShowingDialog);
    }

    private void onErrorShowingDialog(Throwable thr)
    {
        logger.warn("Unable to show error message", thr);
    }

    // polls until the device is able to sign, then creates the device
    private void validateSigningCapability()
    {
        // Captured once so every tick measures elapsed time from when polling began.
        final Instant startTime = Instant.now();

        // Checks run every 750 ms on io threads until one of the two exits in
        // onSigningCapabilityCheck disposes the subscription.
        disposable = intervalObservable
                .build(750L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(tick -> onSigningCapabilityCheck(startTime, tick));
    }

    private void onSigningCapabilityCheck(Instant startTime, long tick)
    {
        final Duration duration = new Duration(startTime, Instant.now());

        // the disposable is only assigned once subscribe() returns, so it is handed to the presenter on a later tick
        if (tick == 1)
        {
            getPresenter().addDisposable(disposable);
        }

        if (signingDelegate.canSign())
        {
            // Polling stops before the device is created.
            Disposer.dispose(disposable);

            // getStandardSeconds truncates, so 1.9 seconds counts as 1 and is logged in
            // milliseconds, while 2.1 seconds is logged as 2 seconds.
            if (duration.getStandardSeconds() <= 1)
            {
                logger.debug("Signature validation took {} milliseconds.", duration.getMillis());
            }
            else
            {
                logger.debug("Signature validation took {} seconds.", duration.getStandardSeconds());
            }

            // Checks that take 5 whole seconds or more are reported to Sentry as a Throwable
            // without interrupting registration.
            if (duration.getStandardSeconds() >= 5)
            {
                String message = String.format("Oops! validateSigningCapability() took %s seconds.", duration.getStandardSeconds());

                SentryWrapper.getInstance().capture(new Throwable(message));
            }

            deviceRegistrationDelegate.createDevice();
        }
        else if (duration.getStandardSeconds() > 90)
        {
            Disposer.dispose(disposable);

            onError(new Throwable("Failed to complete validateSigningCapability() in the allotted time."));
        }
    }
}

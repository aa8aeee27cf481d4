/*
 * Turns a deep link payload into a pairing request and, on success, asks the presenter to poll for
 * the resulting trusonafication. handle parses the payload and clears it from DeepLinkData. It
 * sends a V3 code through the SDK's paired-TruCode service and any other valid type as a Beacon
 * through the app's beacons service, running the request on the IO scheduler and delivering
 * results on the main thread. A missing or invalid payload, a non-2xx response or a network error
 * all end in onDeepLinkPairingError. The presenter is held weakly, so UI callbacks are skipped
 * once it is gone.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.trusonafication;

import android.annotation.SuppressLint;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.TruCode;
import com.zenteria.android.trucode.camera.trucode.TruCodePayload;
import com.zenteria.android.trucode.camera.trucode.provider.TruCodeProvider;
import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.LegacyAppIdentifierProvider;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.rest.legacy.models.request.Beacon;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.ui.annotations.DeepLinkType;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class DeepLinkDelegate {

    private static final Logger logger = LoggerFactory.getLogger(DeepLinkDelegate.class);

    private Services sdkServices;
    private ServiceBuilder appServices;
    private Region region;
    /**
     * Weak so pending network callbacks do not keep the presenter reachable; every use checks
     * get() for null first.
     */
    private WeakReference<BasePresenter<?>> presenter;

    private LegacyAppIdentifierProvider identifierProvider;

    public DeepLinkDelegate(final User user,
                            final Region region,
                            final BasePresenter<?> presenter) {
        this.identifierProvider = new LegacyAppIdentifierProvider(user);
        this.appServices = ServiceBuilder.get();
        this.sdkServices = Services.get();
        this.region = region;
        this.presenter = new WeakReference<>(presenter);
    }

    /**
     * The Disposables returned by subscribe are discarded, so requests cannot be cancelled from
     * here and run to completion; the lint warning about that is suppressed.
     */
    @SuppressLint("CheckResult")
    public void handle(final DeepLinkData deepLinkData) {
        logger.debug("@handle(DeepLinkData deepLinkData): region: {}", region);

        final String payload = deepLinkData.getPayload();

        logger.trace("region: {}; deepLink-payload => {}", region, payload);

        if (payload != null) {
            final TruCodePayload truCodePayload = new TruCodePayload(payload);
            logger.debug("Payload Type: {}", truCodePayload.type());
            logger.trace("truCodePayload => {}", truCodePayload);

            // Cleared before the request is sent, so a second handle call with the same
            // DeepLinkData takes the no-payload error branch instead of pairing twice.
            deepLinkData.setPayload(null);

            // Three outcomes: INVALID goes straight to the error path, V3 uses the SDK service,
            // and every other valid type uses the legacy beacon service.
            if (truCodePayload.type() != TruCodePayload.Type.INVALID) {
                if (truCodePayload.type() == TruCodePayload.Type.V3) {
                    final TruCode truCode = new TruCodeProvider(identifierProvider).getTruCode(truCodePayload);

                    sdkServices.v3PairedTruCodeService(new DomainSettings(region))
                            .pair(truCode)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onResponse,
                                    this::onDeepLinkPairingError
                            );
                } else {
                    final Beacon beacon = new Beacon();
                    // The beacon carries the user's identifier together with the raw payload
                    // string from the link.
                    beacon.setIdentifier(identifierProvider.zenteriaId());
                    beacon.setPayload(truCodePayload.payload());

                    appServices.beaconsService(region).pair(beacon)
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::onResponse,
                                    this::onDeepLinkPairingError
                            );
                }
            } else {
                // Marks the link as unknown before the error path clears the shared DeepLinkData
                // singleton.
                deepLinkData.setDeepLinkType(DeepLinkType.UNKNOWN_LINK);

                logger.debug("deepLink-type was INVALID");

                onDeepLinkPairingError(
                        new RuntimeException("Invalid deep link payload")
                );
            }
        } else {
            logger.debug("there was no deepLink payload");
            onDeepLinkPairingError(
                    new RuntimeException("Unavailable deep link payload")
            );
        }
    }

    /**
     * isSuccessful is true only for 2xx codes; a 404, for example, goes to the int overload and is
     * reported as "Deep link failed! Response code: 404".
     */
    private void onResponse(final Response<Void> response) {
        logger.debug("response => {}", response);

        if (response.isSuccessful()) {
            final BasePresenter<?> current = presenter.get();
            if (current != null) {
                current.pollForDeepLinkTrusonafication();
            }
        } else {
            onDeepLinkPairingError(response.code());
        }
    }

    /**
     * Both overloads do the same three steps; this one reports the exception itself, the int
     * overload a formatted message.
     */
    private void onDeepLinkPairingError(final Throwable error) {
        SentryWrapper.getInstance().capture(error);
        showErrorDialog();
        DeepLinkData.getInstance().clear();
    }

    private void onDeepLinkPairingError(final int responseCode) {
        final String message =
                String.format("Deep link failed! Response code: %s", responseCode);

        SentryWrapper.getInstance().capture(message);
        showErrorDialog();
        DeepLinkData.getInstance().clear();
    }

    /**
     * The lambda captures current strongly, so the presenter stays reachable while the dialog's
     * button listener exists; tapping it calls onSignInCompleted.
     */
    private void showErrorDialog() {
        final BasePresenter<?> current = presenter.get();
        if (current == null) {
            return;
        }
        current.showCustomErrorDialog(
                R.string.we_are_sorry,
                R.string.deeplink_pairing_error_message,
                v -> current.onSignInCompleted()
        );
    }
}

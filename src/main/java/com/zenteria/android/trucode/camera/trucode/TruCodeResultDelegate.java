/*
 * Turns a decoded barcode into a pairing request and reports the outcome. onResult keeps the raw
 * text, classifies it as a TruCodePayload and passes it on. A valid payload is converted by
 * TruCodeProvider and sent to the V3 or V2 paired-TruCode service, running on an I/O thread and
 * delivering on the main thread. The response or failure is reported to the TruCodeHandler and
 * followed by bus events that unload the TruCode fragment; the failure path also asks for the
 * TruCode service to be destroyed.
 */
package com.zenteria.android.trucode.camera.trucode;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.android.gms.vision.barcode.Barcode;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.models.TruCode;
import com.zenteria.android.trucode.camera.trucode.provider.TruCodeProvider;
import com.zenteria.android.trucode.camera.ui.CameraResultDelegate;
import com.zenteria.android.trucode.common.TruEvents;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

@SuppressWarnings("unused")
@ForZenteriaUseOnly
public class TruCodeResultDelegate extends CameraResultDelegate {
    private static final Logger logger = LoggerFactory.getLogger(TruCodeResultDelegate.class);
    /**
     * Holds the text of the latest onResult and is what the handler receives on every failure, so
     * a payload passed straight to onTruCodePayload reports the previous scan's text or null.
     */
    private String rawPayload;
    private Services services;
    private IdentifierProvider identifierProvider;
    private TruCodeHandler truCodeHandler;
    private DomainSettings domainSettings;

    public TruCodeResultDelegate(final IdentifierProvider identifierProvider,
                                 final TruCodeHandler truCodeHandler,
                                 final DomainSettings domainSettings) {
        this.identifierProvider = identifierProvider;
        this.truCodeHandler = truCodeHandler;
        this.domainSettings = domainSettings;
        this.services = Services.get();
    }

    /**
     * Any HTTP response counts as completion: non-2xx codes go to the handler as errors, and in
     * both cases the unload event is posted sticky so a subscriber registering later still sees
     * it; unlike the failure path, no destroy event is posted.
     */
    private void onNext(final Response<Void> response) {
        logger.debug("Response code: {}; response: {}", response.code(), response);
        if (response.isSuccessful()) {
            truCodeHandler.onTrusonaficationCreated();
        } else {
            truCodeHandler.onError(this.rawPayload);
        }

        EventBus.getDefault().postSticky(TruEvents.UNLOAD_TRUCODE_FRAGMENT);
    }

    /**
     * Also reached for invalid payloads and for network or mapping failures; these unload and
     * destroy events are posted non-sticky, so only current subscribers get them.
     */
    public void onError(final Throwable throwable) {
        logger.error("@onError(Throwable throwable) => {}", throwable.toString());
        truCodeHandler.onError(this.rawPayload);
        EventBus.getDefault().post(TruEvents.UNLOAD_TRUCODE_FRAGMENT);
        EventBus.getDefault().post(TruEvents.DESTROY_TRUCODE_SERVICE);
    }

    @Override
    public void onResult(Barcode barcode) {
        this.rawPayload = barcode.rawValue;
        logger.debug("@onResult(Barcode barcode)");
        logger.trace("Barcode Type: {}; Result: {}", barcode.format, rawPayload);
        final TruCodePayload truCodePayload = new TruCodePayload(this.rawPayload);
        logger.trace("truCodePayload => {}", truCodePayload);
        onTruCodePayload(truCodePayload);
    }

    @SuppressLint("CheckResult")
    public void onTruCodePayload(@NonNull final TruCodePayload truCodePayload) {
        if (!truCodePayload.type().equals(TruCodePayload.Type.INVALID)) {
            final IdentifierProvider identifierProvider = this.identifierProvider;
            final TruCodeProvider truCodeProvider = new TruCodeProvider(identifierProvider);
            final TruCode truCode = truCodeProvider.getTruCode(truCodePayload);
            logger.trace("Provided truCode => {}", truCode);

            if (truCodePayload.type().equals(TruCodePayload.Type.V3)) {
                // The returned disposable is discarded, so nothing here can cancel an in-flight
                // pairing; the V2 branch below works the same way.
                services.v3PairedTruCodeService(domainSettings).pair(truCode)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onNext, this::onError);
            } else {
                services.v2PairedTruCodeService(domainSettings).pair(truCode)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onNext, this::onError);
            }
        } else {
            logger.warn("INVALID payload provided!");
            onError(new RuntimeException("INVALID payload provided!"));
        }
    }
}

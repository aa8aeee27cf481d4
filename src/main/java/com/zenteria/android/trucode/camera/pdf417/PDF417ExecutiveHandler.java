/*
 * Accepts the current trusonafication on the server when a driver's license scan succeeds, and
 * reports any document error to the trusonafication handler as an
 * InvalidIdentityDocumentException. One shared instance exists, and each call to instance()
 * overwrites its handler, trusonafication and credentials, so every holder sees the latest values.
 * PDF417ResultDelegate calls onSuccess after parsing the barcode and posting the result as a
 * sticky event. The accept request then runs on an IO thread, and its outcome reaches
 * AcceptCallback on the main thread.
 */
package com.zenteria.android.trucode.camera.pdf417;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.exception.InvalidIdentityDocumentException;
import com.zenteria.android.trucode.trusonafication.handler.AcceptCallback;
import com.zenteria.android.trucode.trusonafication.provider.TruResponseProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * PDF417 executive branch for TruCode.
 */

@ForZenteriaUseOnly
public class PDF417ExecutiveHandler implements PDF417ScanHandler {

    private static final Logger logger = LoggerFactory.getLogger(PDF417ExecutiveHandler.class);

    /**
     * Created once when the class loads; instance() reconfigures and returns this same object
     * rather than building a new one.
     */
    private static final PDF417ExecutiveHandler handler = new PDF417ExecutiveHandler();

    private TrusonaficationHandler trusonaficationHandler;

    private Trusonafication trusonafication;

    private TruCredentials truCredentials;

    private PDF417ExecutiveHandler() {

    }

    public static PDF417ExecutiveHandler instance(@NonNull TrusonaficationHandler trusonaficationHandler,
                                                  @NonNull Trusonafication trusonafication,
                                                  @NonNull TruCredentials truCredentials) {

        // A null argument makes Validate.notNull throw, but fields assigned on earlier lines keep
        // their new values.
        handler.trusonaficationHandler = Validate.notNull(trusonaficationHandler);
        handler.trusonafication = Validate.notNull(trusonafication);
        handler.truCredentials = Validate.notNull(truCredentials);

        return handler;
    }

    /**
     * Returns the fragment container id of the trusonafication handler.
     *
     * @return the fragment container id
     */
    @Override
    public @NonNull Integer fragmentContainerId() {
        return trusonaficationHandler.fragmentContainerId();
    }

    @Override
    public void onDocumentError(@NonNull Throwable throwable) {
        // The given throwable is not passed on; the trusonafication handler always receives a new
        // InvalidIdentityDocumentException.
        trusonaficationHandler.onError(new InvalidIdentityDocumentException());
    }

    /**
     * Process successful {@link DriversLicenseScanResult}.
     *
     * @param driversLicenseScanResult the parsed drivers license scan result
     */
    @Override
    public void onSuccess(@NonNull DriversLicenseScanResult driversLicenseScanResult) {
        logger.debug("@onSuccess(DriversLicenseScanResult)");
        logger.trace("DriversLicenseScanResult => {}", driversLicenseScanResult);

        // The response is built from the stored trusonafication, not from the scan result, which
        // is only logged above. subscribe returns at once, so the caller carries on before the
        // server replies.
        Services.get().trusonaficationResponseService(truCredentials)
                .accept(new TruResponseProvider().getTrusonaficationResponse(trusonafication))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AcceptCallback(trusonaficationHandler, truCredentials, trusonafication.getId()));
    }

}

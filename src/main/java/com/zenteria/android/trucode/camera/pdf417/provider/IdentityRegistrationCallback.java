/*
 * Receives the result of the identity document create call and reports it to the upgrade handler.
 * Construction registers on the EventBus, so the sticky DriversLicenseScanResult posted by
 * PDF417ResultDelegate is delivered during register(). The callback stores that result, removes it
 * from the bus and unregisters. A successful response has the stored scan result attached as its
 * document before the handler's onSuccess runs. An unsuccessful response goes to onDocumentError
 * with the error body text.
 */
package com.zenteria.android.trucode.camera.pdf417.provider;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;

import java.io.IOException;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * IdentityRegistrationCallback for registering {@link IdentityDocument} results.
 */

public class IdentityRegistrationCallback extends BaseObserver<Response<IdentityDocument>> implements Subscriber {

    private PDF417UpgradeHandler pdf417UpgradeHandler;

    private DriversLicenseScanResult driversLicenseScanResult;

    IdentityRegistrationCallback(@NonNull PDF417UpgradeHandler pdf417UpgradeHandler) {
        this.pdf417UpgradeHandler = Validate.notNull(pdf417UpgradeHandler);

        register();
    }

    /**
     * Notification of {@link DriversLicenseScanResult} parsed from the barcode scan.
     *
     * @param driversLicenseScanResult the parsed barcode result
     */
    @Subscribe(sticky = true)
    public void onDriversLicenseScanResult(DriversLicenseScanResult driversLicenseScanResult) {
        this.driversLicenseScanResult = driversLicenseScanResult;

        // Removing the event both by type and by instance clears it, so a later registration does
        // not receive this scan again.
        EventBus.getDefault().removeStickyEvent(DriversLicenseScanResult.class);
        EventBus.getDefault().removeStickyEvent(driversLicenseScanResult);

        unregister();
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);

        pdf417UpgradeHandler.onDocumentError(throwable);

        unregister();
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onNext(Response<IdentityDocument> response) {
        if (response.isSuccessful()) {
            // The completion event is posted before the handler's onSuccess runs.
            EventBus.getDefault().post(TruEvents.PDF417_FLOW_COMPLETED);

            IdentityDocument identityDocument = response.body();
            // driversLicenseScanResult is set only if the sticky event arrived while the callback
            // was on the bus; otherwise the document attached here is null.
            identityDocument.setDocument(driversLicenseScanResult);

            pdf417UpgradeHandler.onSuccess(identityDocument);
        } else {
            try {
                pdf417UpgradeHandler.onDocumentError(new IllegalStateException(response.errorBody().string()));
            } catch (IOException e) {
                // A failure to read the error body goes through onError, which reports it to the
                // handler and unregisters.
                onError(new RuntimeException(e));
            }
        }
    }
}

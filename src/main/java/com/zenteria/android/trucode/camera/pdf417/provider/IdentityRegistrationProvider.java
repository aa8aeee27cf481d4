/*
 * Sends a parsed AAMVA driver's license to the identity document service, using credentials it
 * picks up from the EventBus. The constructor casts the handler to PDF417UpgradeHandler, so any
 * other handler causes a ClassCastException; PDF417ResultDelegate builds this provider only for
 * upgrade handlers. Joining the bus at construction delivers any sticky TruCredentials at once,
 * and the provider keeps them and leaves the bus. register(driversLicense) then runs the create
 * call on an IO thread and hands the result, on the main thread, to a new
 * IdentityRegistrationCallback.
 */
package com.zenteria.android.trucode.camera.pdf417.provider;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.trucode.camera.pdf417.PDF417Handler;
import com.zenteria.android.trucode.camera.pdf417.PDF417UpgradeHandler;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Service provider for the {@link com.zenteria.android.resources.models.IdentityDocument} service.
 */

public class IdentityRegistrationProvider implements IdentityRegistration<AAMVADriversLicense>, Subscriber {

    private TruCredentials truCredentials;

    private PDF417UpgradeHandler pdf417UpgradeHandler;

    public IdentityRegistrationProvider(@NonNull PDF417Handler pdf417Handler) {
        pdf417UpgradeHandler = (PDF417UpgradeHandler) pdf417Handler;

        register();
    }

    /**
     * onTruCredentials Subscriber for receiving the TruCredentials after initialization.
     *
     * @param truCredentials the credentials.
     */
    @Subscribe(sticky = true)
    public void onTruCredentials(TruCredentials truCredentials) {
        this.truCredentials = truCredentials;

        // Only the first credentials delivered are kept, because leaving the bus stops further
        // events.
        unregister();
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Creates an identity document for the drivers license through the identity document service.
     *
     * @param driversLicense the parsed AAMVA drivers license
     */
    @Override
    public void register(AAMVADriversLicense driversLicense) {
        // Each request gets its own callback, so each response is handled apart from the others.
        Services.get().identityDocumentService(truCredentials).create(driversLicense)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IdentityRegistrationCallback(pdf417UpgradeHandler));
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

}

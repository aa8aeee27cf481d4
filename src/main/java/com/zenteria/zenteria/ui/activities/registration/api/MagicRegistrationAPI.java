/*
 * Posts a magic-link registration for an account through the registration service built from the
 * given SecureParams, and tells a MagicRegistrationCallback whether it worked. register performs
 * the call on the io scheduler and delivers the result on the main thread to onNext or onError.
 * The response has no body, so success carries no data. A non-2xx status becomes a
 * RuntimeException naming the code and goes to the same onFailedRegistration used for thrown
 * errors.
 */
package com.zenteria.zenteria.ui.activities.registration.api;

import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.services.MagicRegistrationRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MagicRegistrationAPI
{
    ServiceBuilder serviceBuilder;

    MagicRegistrationCallback magicRegistrationCallback;

    public MagicRegistrationAPI(MagicRegistrationCallback magicRegistrationCallback)
    {
        serviceBuilder                   = ServiceBuilder.get();
        this.magicRegistrationCallback   = magicRegistrationCallback;
    }

    /**
     * Results are observed on the Android main thread, so both callback methods may update the UI
     * directly.
     */
    public Disposable register(String accountId, MagicRegistrationRequest registrationRequest, SecureParams secureParams)
    {
        return serviceBuilder
                .registrationService(secureParams)
                .registerViaMagicLink(accountId, registrationRequest)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNext, this::onError);
    }

    /**
     * Only statuses 200 to 299 count as success. For a 409, the callback receives "API request
     * failed: 409".
     */
    public void onNext(Response<Void> magicRegistrationResponse)
    {
        if (magicRegistrationResponse.isSuccessful())
        {
            magicRegistrationCallback.onSuccessfulRegistration();
        }
        else
        {
            magicRegistrationCallback.onFailedRegistration(new RuntimeException("API request failed: " + magicRegistrationResponse.code()));
        }
    }

    public void onError(Throwable thr)
    {
        magicRegistrationCallback.onFailedRegistration(thr);
    }

    public interface MagicRegistrationCallback
    {
        void onSuccessfulRegistration();

        void onFailedRegistration(Throwable error);
    }
}

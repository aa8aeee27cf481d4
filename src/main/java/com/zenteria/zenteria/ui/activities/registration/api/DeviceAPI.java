/*
 * Sends a create request carrying the given public key to the device service for a region and
 * reports the outcome through the DeviceCreationCallback supplied at construction. create runs the
 * call on the io scheduler and delivers on the main thread. A non-2xx HTTP response and a stream
 * error both reach onDeviceCreationError; the non-2xx response is first wrapped in a
 * RuntimeException naming the status code. The returned Disposable belongs to the caller, and
 * disposing it stops delivery.
 */
package com.zenteria.zenteria.ui.activities.registration.api;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.rest.legacy.models.request.Devices;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.services.ServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.PublicKey;

import retrofit2.Response;

public class DeviceAPI
{
    DeviceCreationCallback deviceCreationCallback;
    ServiceBuilder         serviceBuilder;

    public DeviceAPI(DeviceCreationCallback deviceCreationCallback)
    {
        this.deviceCreationCallback = deviceCreationCallback;
        serviceBuilder              = ServiceBuilder.get();
    }

    /**
     * Results are delivered on the main thread, so both callback methods may update the UI
     * directly.
     */
    public Disposable create(Region region, PublicKey publicKey)
    {
        return serviceBuilder
                .deviceService(region)
                .create(new Devices.CreateRequest(publicKey))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeviceResponse, this::onDeviceCreationError);
    }

    /**
     * Retrofit treats codes 200 to 299 as successful. A 404, for example, becomes the message "API
     * request failed: 404" and follows the same error path as a thrown exception.
     */
    private void onDeviceResponse(Response<DeviceResponse> response)
    {
        if (response.isSuccessful())
        {
            deviceCreationCallback.onDeviceCreated(response.body());
        }
        else
        {
            onDeviceCreationError(new RuntimeException("API request failed: " + response.code()));
        }
    }

    private void onDeviceCreationError(Throwable thr)
    {
        deviceCreationCallback.onDeviceCreationError(thr);
    }

    public interface DeviceCreationCallback
    {
        void onDeviceCreated(DeviceResponse deviceResponse);

        void onDeviceCreationError(Throwable error);
    }
}

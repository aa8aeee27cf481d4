/*
 * Retrofit endpoints for device records. create posts a creation request, get looks up one device
 * by the fingerprint placed in the path, and update patches a device. Only update carries the
 * x-device and x-hmac header markers; create and get send neither.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.zenteria.rest.legacy.models.request.Devices;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceUpdateResponse;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface DeviceService {

    @POST("identity/v1/devices")
    Observable<Response<DeviceResponse>> create(@Body Devices.CreateRequest createRequest);

    @GET("identity/v1/devices/{fingerprint}")
    Observable<Response<DeviceResponse>> get(@Path("fingerprint") UUID deviceFingerprint);

    /**
     * Unlike get, the PATCH path has no fingerprint, so the URL does not name the device being
     * updated.
     */
    @PATCH("identity/v1/devices")
    @Headers({"x-device: required", "x-hmac: required"})
    Observable<Response<DeviceUpdateResponse>> update(@Body Devices.UpdateRequest updateRequest);
}

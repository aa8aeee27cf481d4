/*
 * Retrofit endpoint that creates a device nonce with a body-less POST, tagged with the "x-device:
 * required" header, and returns the NonceResponse wrapped in a Retrofit Response.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.zenteria.rest.legacy.models.response.NonceResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceNonceService {

    @POST("identity/v1/device_nonces")
    @Headers("x-device: required")
    Observable<Response<NonceResponse>> create();
}

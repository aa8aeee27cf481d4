/*
 * Retrofit interface that posts a device to api/v2/devices and emits the reply wrapped in
 * Response, so HTTP error codes arrive as values, not stream errors.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.Device;
import com.zenteria.android.resources.models.DeviceResponse;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DeviceService {
  /**
   * Retrofit adds both literal headers to every create request.
   */
  @POST("api/v2/devices")
  @Headers({"x-device: required","x-hmac: required"})
  Observable<Response<DeviceResponse>> create(@Body Device device);
}

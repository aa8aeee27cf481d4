/*
 * Retrofit endpoint that posts a paired beacon. The reply has no body, so callers can only inspect
 * the status and headers of the Response.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.zenteria.rest.legacy.models.request.Beacon;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BeaconsService {

    @POST("trucode/v1/paired_beacons")
    Observable<Response<Void>> pair(@Body Beacon pairedBeaconRequest);
}

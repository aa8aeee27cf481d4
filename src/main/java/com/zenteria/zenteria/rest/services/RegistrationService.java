/*
 * Retrofit endpoints for registering. register posts an email registration with the x-device
 * marker. registerViaMagicLink consumes the magic registration named by the id in the path and
 * carries both x-hmac and x-device markers. Neither returns a body.
 */
package com.zenteria.zenteria.rest.services;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RegistrationService {

    @Headers("x-device: required")
    @POST("identity/v1/registrations")
    Observable<Response<Void>> register(@Body RegistrationRequest registrationRequest);

    @POST("identity/v1/magic_registrations/{id}/consume")
    @Headers({"x-hmac: required", "x-device: required"})
    Observable<Response<Void>> registerViaMagicLink(
            @Path("id") String id,
            @Body MagicRegistrationRequest magicRegistrationRequest);
}

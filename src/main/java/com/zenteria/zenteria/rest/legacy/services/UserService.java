/*
 * Retrofit endpoints for the current user. Fetching carries the x-device header marker, while
 * patching and deleting carry x-hmac. update sends the whole User object as the body and gets the
 * stored User back.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.zenteria.core.domain.User;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;

public interface UserService {

    @GET("internal/v1/users/current")
    @Headers("x-device: required")
    Observable<Response<User>> current();

    @Headers("x-hmac: required")
    @PATCH("internal/v1/users/current")
    Observable<Response<User>> update(@Body User user);

    @DELETE("internal/v1/users/current")
    @Headers("x-hmac: required")
    Observable<Response<Void>> delete();
}

/*
 * Retrofit endpoints for the current user's email addresses: create, list, update by id and delete
 * by id. All four share the same collection path and are tagged "x-hmac: required". Only update
 * returns a UserEmailResponse wrapper, which holds both the record and the changed field names;
 * delete returns no body.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.zenteria.core.domain.UserEmail;
import com.zenteria.zenteria.rest.legacy.models.request.UserEmailRequest;
import com.zenteria.zenteria.rest.legacy.models.response.UserEmailResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface UserEmailService {

    @Headers("x-hmac: required")
    @POST("internal/v1/users/current/emails")
    Observable<Response<UserEmail>> create(@Body UserEmailRequest userEmailRequest);

    @GET("internal/v1/users/current/emails")
    @Headers("x-hmac: required")
    Observable<Response<List<UserEmail>>> emails();

    /**
     * The UUID fills the {email_id} path segment, and the request body carries the new values for
     * that address.
     */
    @Headers("x-hmac: required")
    @PATCH("internal/v1/users/current/emails/{email_id}")
    Observable<Response<UserEmailResponse>> update(
            @Path("email_id") UUID emailId,
            @Body UserEmailRequest userEmailRequest);

    @DELETE("internal/v1/users/current/emails/{email_id}")
    @Headers("x-hmac: required")
    Observable<Response<Void>> delete(@Path("email_id") UUID emailId);
}

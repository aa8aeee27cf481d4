/*
 * Retrofit endpoints for the session flow: create a session, then poll it by the returned id for
 * authorization.
 */
package com.zenteria.zenteria.rest.services.session;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SessionService {

    /**
     * The id fills the path segment; each call is wrapped in an Observable of the full HTTP
     * response.
     */
    @Headers({"x-device: required"})
    @GET("sessions/{trusonafication_id}")
    Observable<Response<AuthorizationResponse>> authorize(@Path("trusonafication_id") final UUID trusonaficationId);

    @Headers({"x-device: required"})
    @POST("sessions")
    Observable<Response<SessionResponse>> create(@Body final SessionRequest sessionRequest);
}

/*
 * Retrofit interface that creates a trusonafication, fetches one by id or fetches the next one.
 * Each call sends the x-hmac header and emits a Response whose body Gson maps to Trusonafication.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.Trusonafication;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TrusonaficationService {
  @POST("api/v2/trusonafications")
  @Headers("x-hmac: required")
  Observable<Response<Trusonafication>> create(@Body Trusonafication trusonafication);

  @GET("api/v2/trusonafications/{trusonafication_id}")
  @Headers("x-hmac: required")
  Observable<Response<Trusonafication>> get(@Path("trusonafication_id") UUID trusonaficationId);

  /**
   * Takes no id; the literal segment next stands where get puts the trusonafication id.
   */
  @GET("api/v2/trusonafications/next")
  @Headers("x-hmac: required")
  Observable<Response<Trusonafication>> next();
}

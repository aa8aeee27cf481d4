/*
 * Retrofit interface that answers a trusonafication: accept posts the response payloads, and
 * reject deletes by trusonafication id. Both calls emit only status and headers.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.TrusonaficationResponse;

import io.reactivex.Observable;

import java.util.UUID;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TrusonaficationResponseService {
  @POST("api/v2/trusonafication_responses")
  @Headers("x-hmac: required")
  Observable<Response<Void>> accept(@Body TrusonaficationResponse trusonaficationResponse);

  /**
   * The UUID fills the trusonafication_id path segment in its string form.
   */
  @DELETE("api/v2/trusonafication_responses/{trusonafication_id}")
  @Headers("x-hmac: required")
  Observable<Response<Void>> reject(@Path("trusonafication_id") UUID trusonaficationId);
}

/*
 * Posts a TruCode for pairing; unlike V2, its path has no api/v2 prefix.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.TruCode;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PairedTruCodeServiceV3 {
  /**
   * Without a leading slash, Retrofit appends this path to the base URL's own path.
   */
  @POST("paired_trucodes")
  Observable<Response<Void>> pair(@Body TruCode truCode);
}

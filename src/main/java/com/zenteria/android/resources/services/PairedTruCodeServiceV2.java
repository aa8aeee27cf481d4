/*
 * Pairs a TruCode by posting it to api/v2/paired_trucodes; the reply has no body, so only the
 * status and headers in Response matter.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.TruCode;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PairedTruCodeServiceV2 {
  @POST("api/v2/paired_trucodes")
  Observable<Response<Void>> pair(@Body TruCode truCode);
}

/*
 * Retrofit interface for identity documents under api/v2/identity_documents: create posts a
 * driver's license and emits the document returned, and get lists the documents.
 */
package com.zenteria.android.resources.services;

import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.service.aamva.domain.AAMVADriversLicense;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface IdentityDocumentService {
  @POST("api/v2/identity_documents")
  @Headers("x-hmac: required")
  Observable<Response<IdentityDocument>> create(@Body AAMVADriversLicense aamvaDriversLicense);

  /**
   * The request carries no path or query parameters, only the x-hmac header.
   */
  @GET("api/v2/identity_documents")
  @Headers("x-hmac: required")
  Observable<Response<List<IdentityDocument>>> get();
}

/*
 * Retrofit endpoint that looks up which Region serves an email domain. Because encoded = true, the
 * domain is inserted into the path exactly as given, without Retrofit URL-encoding it.
 */
package com.zenteria.zenteria.rest.services;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface DiscoveryService {

    @GET("config/{email_domain}")
    Observable<Response<ServiceRegion>> discover(@Path(value = "email_domain", encoded = true) String emailDomain);
}

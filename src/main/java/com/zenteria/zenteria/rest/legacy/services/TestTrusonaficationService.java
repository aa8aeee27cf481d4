/*
 * Retrofit endpoint that posts a test request and returns the created Trusonafication model.
 * Unlike the other paths in this package it has no versioned prefix, and it carries the x-device
 * header marker.
 */
package com.zenteria.zenteria.rest.legacy.services;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.zenteria.rest.legacy.models.request.TestTrusonaficationRequest;

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TestTrusonaficationService {

    @POST("test_trusonafications")
    @Headers("x-device: required")
    Observable<Response<Trusonafication>> create(
            @Body TestTrusonaficationRequest testTrusonaficationRequest
    );
}

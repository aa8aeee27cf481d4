/*
 * Measures how long each call takes below this interceptor and reports it as an "http.request"
 * timer tagged with method, encoded path, host and status code. Timing uses wall-clock
 * milliseconds around chain.proceed, so it covers only the work done inside that call. If proceed
 * throws, nothing is reported and the exception propagates.
 */
package com.zenteria.android.resources.client.interceptor;

import com.zenteria.android.resources.metrics.Reporter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimingInterceptor implements Interceptor {

    private final Reporter reporter;

    public TimingInterceptor(Reporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        long start = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        long elapsed = System.currentTimeMillis() - start;

        Map<String, String> tags = new HashMap<>();

        tags.put("method", request.method());
        tags.put("path", request.url().encodedPath());
        tags.put("host", request.url().host());
        // The status is stored as text, so 404 becomes "404"; a new tag map is built for each
        // call.
        tags.put("code", String.format("%s", response.code()));

        reporter.timer("http.request", elapsed, tags);

        return response;
    }
}

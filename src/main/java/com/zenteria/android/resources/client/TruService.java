package com.zenteria.android.resources.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenteria.android.resources.client.adapter.ISO8601Adapter;
import com.zenteria.android.resources.client.config.Configuration;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.client.interceptor.ConfigurationInterceptor;
import com.zenteria.android.resources.client.interceptor.DefaultInterceptor;
import com.zenteria.android.resources.client.interceptor.DeviceAuthInterceptor;
import com.zenteria.android.resources.client.interceptor.HmacAuthInterceptor;
import com.zenteria.android.resources.client.interceptor.TimingInterceptor;
import com.zenteria.android.resources.metrics.Reporter;

import java.util.Date;

import okhttp3.OkHttpClient;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of a service: the service interface comes from the configuration's
 * service type, the base URL from the domain that the settings pick for that configuration.
 */
public class TruService {
    private static final Logger logger = LoggerFactory.getLogger(TruService.class);
    private static final TruService INSTANCE = new TruService();

    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new ISO8601Adapter())
            .create();

    /**
     * Every service's client derives from this one, so they share its connection pool and threads.
     */
    private final OkHttpClient baseClient = new OkHttpClient();

    private TruService() {
    }

    public static TruService getInstance() {
        return INSTANCE;
    }

    /**
     * The interceptors run in this order: the marker headers are checked and dropped, the default
     * headers set (X-Date and Content-Type are part of the HMAC input), the device signature added,
     * and last the request signed with the HMAC, which also checks the response's X-Signature.
     */
    public <T> T getService(Configuration configuration, DomainSettings domainSettings) {
        TruDomain domain = domainSettings.getConfiguredDomain(configuration);

        logger.debug("@getService(Configuration, DomainSettings) => {}", domain.getName());

        OkHttpClient client = baseClient.newBuilder()
                .addInterceptor(new TimingInterceptor(Reporter.getInstance()))
                .addInterceptor(new ConfigurationInterceptor(configuration))
                .addInterceptor(new DefaultInterceptor(configuration.getUserAgent()))
                .addInterceptor(new DeviceAuthInterceptor(configuration.getPrivateKey(), configuration.getDeviceIdentifier()))
                .addInterceptor(new HmacAuthInterceptor(configuration.getAuthorizedAccess()))
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(domain.getUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GSON))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(configuration.getServiceTypeProvider().<T>getServiceClass());
    }
}

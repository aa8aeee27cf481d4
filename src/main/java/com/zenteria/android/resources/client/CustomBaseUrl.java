package com.zenteria.android.resources.client;

import androidx.annotation.NonNull;

import okhttp3.HttpUrl;

/**
 * A base URL that replaces every host of the domain settings. It is valid when it is an http or
 * https URL whose path ends with a slash, as Retrofit requires of a base URL.
 */
public class CustomBaseUrl {

    private final String url;

    public CustomBaseUrl(@NonNull String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isValid() {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        return httpUrl != null && httpUrl.encodedPath().endsWith("/");
    }
}

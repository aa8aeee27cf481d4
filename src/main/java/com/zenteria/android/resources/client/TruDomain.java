package com.zenteria.android.resources.client;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One named host entry of DomainSettings, read by Gson from domain_settings.json. The url is the
 * Retrofit base URL, so it ends with a slash.
 */
public class TruDomain implements Serializable {

    private static final long serialVersionUID = -2087369411208357520L;

    @SerializedName("name")
    private String name;
    @SerializedName("url")
    private String url;
    @SerializedName("production")
    private Boolean production;
    @SerializedName("localhost")
    private Boolean localhost;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProduction(Boolean production) {
        this.production = production;
    }

    public void setLocalhost(Boolean localhost) {
        this.localhost = localhost;
    }
}

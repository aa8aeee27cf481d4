/*
 * Builds a TruDomain list from one custom base URL, in the shape the DomainSettings(List)
 * constructor takes. Each of the four entries carries the same URL under one of the four host name
 * keys. The order is services production, services staging, trucode production, trucode staging,
 * and each entry's environment sets its two flags.
 */
package com.zenteria.android.resources.client.adapter;

import com.zenteria.android.resources.client.CustomBaseUrl;
import com.zenteria.android.resources.client.TruDomain;
import com.zenteria.android.resources.client.config.DomainSettings;

import java.util.ArrayList;
import java.util.List;

public class ListTruDomainAdapter {

    private enum Environment {
        PROD, STAGING
    }

    public static List<TruDomain> from(CustomBaseUrl customBaseUrl) {

        final List<TruDomain> truDomains = new ArrayList<>();

        truDomains.add(from(customBaseUrl.getUrl(), DomainSettings.SERVICES_PRODUCTION_HOST, ListTruDomainAdapter.Environment.PROD));
        truDomains.add(from(customBaseUrl.getUrl(), DomainSettings.SERVICES_STAGING_HOST, ListTruDomainAdapter.Environment.STAGING));
        truDomains.add(from(customBaseUrl.getUrl(), DomainSettings.TRUCODE_SERVICE_PRODUCTION_HOST, ListTruDomainAdapter.Environment.PROD));
        truDomains.add(from(customBaseUrl.getUrl(), DomainSettings.TRUCODE_SERVICE_STAGING_HOST, ListTruDomainAdapter.Environment.STAGING));

        return truDomains;
    }

    private static TruDomain from(String url, String name, Environment environment) {

        final TruDomain truDomain = new TruDomain();

        truDomain.setUrl(url);
        truDomain.setName(name);

        // PROD gives production true and localhost false; STAGING gives the reverse, so staging
        // entries are flagged as localhost.
        if(environment == Environment.PROD) {
            truDomain.setProduction(Boolean.TRUE);
            truDomain.setLocalhost(Boolean.FALSE);
        } else {
            truDomain.setProduction(Boolean.FALSE);
            truDomain.setLocalhost(Boolean.TRUE);
        }

        return truDomain;
    }
}

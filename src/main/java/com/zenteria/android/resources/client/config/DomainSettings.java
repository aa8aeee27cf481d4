/*
 * Resolves which TruDomain a client talks to. The list comes either from the caller or from a JSON
 * resource chosen by region. getConfiguredDomain picks a name from the Configuration and getDomain
 * looks that name up. Test mode always maps to "localhost"; otherwise the service class and debug
 * flag select one of the four host keys.
 */
package com.zenteria.android.resources.client.config;

import com.google.common.io.Closeables;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenteria.android.resources.client.TruDomain;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.services.PairedTruCodeServiceV3;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class DomainSettings implements Serializable {

    private static final long serialVersionUID = -5864001556302138199L;

    public static final String SERVICES_PRODUCTION_HOST = "shared_services_production_host";

    public static final String SERVICES_STAGING_HOST = "shared_services_staging_host";

    public static final String TRUCODE_SERVICE_PRODUCTION_HOST = "trucode_services_production_host";

    public static final String TRUCODE_SERVICE_STAGING_HOST = "trucode_services_staging_host";

    private static final String SETTINGS_PATH = "domain_settings.json";

    private static final String EU_SETTINGS_PATH = "domain_settings_eu.json";

    private static final String LOCALHOST = "localhost";

    private final List<TruDomain> truDomainList;

    public DomainSettings(List<TruDomain> truDomains) {
        this.truDomainList = truDomains;
    }

    public TruDomain getConfiguredDomain(Configuration config) {
        if (config.inTestMode()) {
            return getDomain(DomainSettings.LOCALHOST);
        } else {
            return getConfiguredDomainWhenNotTesting(config);
        }
    }

    private TruDomain getConfiguredDomainWhenNotTesting(Configuration config) {
        boolean debugMode = config.inDebugMode();
        // Only PairedTruCodeServiceV3 routes to trucode hosts; every other service, V2 included,
        // uses the shared services hosts, and debug mode picks staging over production.
        if (config.getServiceTypeProvider().getServiceClass().equals(PairedTruCodeServiceV3.class)) {
            return getDomain(debugMode ? TRUCODE_SERVICE_STAGING_HOST : TRUCODE_SERVICE_PRODUCTION_HOST);
        } else {
            return getDomain(debugMode ? SERVICES_STAGING_HOST : SERVICES_PRODUCTION_HOST);
        }
    }

    public TruDomain getDomain(String name) {
        for (TruDomain domain : truDomainList) {
            // Linear scan returning the first entry whose name matches exactly, so with duplicate
            // names later entries are never reached.
            if (domain.getName().equals(name)) {
                return domain;
            }
        }

        // No match is an exception, never null.
        throw new IllegalArgumentException(String.format("Unknown name: %s", name));
    }

    List<TruDomain> getTruDomains() {
        // Returns a read-only view of the stored list rather than a copy.
        return Collections.unmodifiableList(truDomainList);
    }

    public DomainSettings(Region region) {

        InputStream is;
        // Only EU picks the EU file; every other region falls through to the default settings
        // file.
        switch(region) {
            case EU:
                is = DomainSettings.class.getClassLoader().getResourceAsStream(EU_SETTINGS_PATH);
                break;
            default:
                is = DomainSettings.class.getClassLoader().getResourceAsStream(SETTINGS_PATH);
                break;
        }

        if (null == is) {
            throw new IllegalStateException(String.format("%s not found in classpath", SETTINGS_PATH));
        } else {
            Type listType = new TypeToken<List<TruDomain>>() {}.getType();
            // Gson maps the top-level JSON array onto a List of TruDomain using the captured
            // generic type; the stream is closed once parsing returns.
            truDomainList = new Gson().fromJson(new InputStreamReader(is), listType);
            Closeables.closeQuietly(is);
        }
    }

    /**
     * These return the same keys as the public constants.
     */
    protected String servicesProductionConstant() {
        return DomainSettings.SERVICES_PRODUCTION_HOST;
    }

    protected String servicesStagingConstant() {
        return DomainSettings.SERVICES_STAGING_HOST;
    }
}

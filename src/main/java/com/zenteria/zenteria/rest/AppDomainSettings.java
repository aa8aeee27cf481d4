package com.zenteria.zenteria.rest;

import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.enums.Region;

/**
 * The domains of the app's services: the SDK's settings file for the region, whose shared
 * services hosts also serve the app.
 */
public class AppDomainSettings extends DomainSettings {

    public AppDomainSettings(Region region) {
        super(region);
    }
}

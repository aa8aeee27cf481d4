package com.zenteria.zenteria.api;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.sdk.Zenteria;

public class ZenteriaProvider {

    private final Region region;

    public ZenteriaProvider(Region region) {
        this.region = region;
    }

    /**
     * Builds a new Zenteria for the stored region on every call; nothing is cached.
     */
    @NonNull
    public Zenteria zenteria() {
        return new Zenteria(region);
    }

}

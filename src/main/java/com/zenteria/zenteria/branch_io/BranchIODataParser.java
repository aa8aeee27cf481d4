/*
 * Copies the registration id, nonce and region from a deep link's JSON link properties into an
 * Android Bundle, and reads them back from the extras later. Each extract method reads one key and
 * logs a warning if the key is missing, leaving the bundle unchanged. The region method is
 * different: it always writes a value, so later reads of "region_key" find one whenever it has
 * run.
 */
package com.zenteria.zenteria.branch_io;

import android.os.Bundle;

import com.zenteria.android.resources.enums.Region;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BranchIODataParser {
    private static final Logger logger = LoggerFactory.getLogger(BranchIODataParser.class);

    /**
     * JSONObject.getString throws JSONException when "id" is absent; the bundle then has no "id"
     * key, which containsMagicRegistrationId reports as false.
     */
    public void extractAndSetMagicRegistrationId(JSONObject linkProperties, Bundle params) {
        try {
            String magicRegId = linkProperties.getString("id");
            params.putString("id", magicRegId);
        } catch (JSONException e) {
            logger.warn("linkProperties does not contain a registration id");
        }
    }

    public void extractAndSetNonce(JSONObject linkProperties, Bundle params) {
        try {
            String magicRegId = linkProperties.getString("nonce");
            params.putString("nonce", magicRegId);
        } catch (JSONException e) {
            logger.warn("linkProperties does not contain a nonce");
        }
    }

    /**
     * Starts at US so that a missing key, or a value that is not the exact name of a Region
     * constant (valueOf is case-sensitive), still stores US.
     */
    public void extractAndSetRegion(JSONObject linkProperties, Bundle params) {
        Region region = Region.US;

        try {
            String regionPayload = linkProperties.getString("region");
            region = Region.valueOf(regionPayload);
        } catch (JSONException | IllegalArgumentException e) {
            logger.warn("linkProperties does not contain a valid region, defaulting to US");
        }

        params.putSerializable("region_key", region);
    }

    public Region getRegionFromExtras(Bundle extras) {
        // Returns null if extractAndSetRegion never wrote "region_key" into these extras.
        return (Region) extras.getSerializable("region_key");
    }

    public String getMagicRegistrationIdFromExtras(Bundle extras) {
        return extras.getString("id");
    }

    public String getNonceFromExtras(Bundle extras) {
        return extras.getString("nonce");
    }

    public boolean containsMagicRegistrationId(Bundle extras) {
        return extras.containsKey("id");
    }
}

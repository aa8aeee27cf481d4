/*
 * Holds short-lived flow state in the shared cache under "TemporaryData": a single-scan payload
 * and two optional Boolean flags. Setters store the object again after each change. The flag
 * getters turn the three-valued Boolean into a plain true or false.
 */
package com.zenteria.zenteria.cache;

import androidx.annotation.Nullable;

import com.zenteria.zenteria.payload.SingleScanPayload;

import org.apache.commons.lang3.BooleanUtils;

public class TemporaryData extends CachingObject {
    private static final String KEY = "TemporaryData";

    public static TemporaryData getInstance() {
        return (TemporaryData) CachingObject.getInstance(TemporaryData.class, KEY);
    }

    private SingleScanPayload singleScanPayload;
    /**
     * Null means never set; hasUnverifiedEmails treats null the same as false.
     */
    private Boolean unverifiedEmails;
    private Boolean skipSettingsPrompt;

    TemporaryData() {
    }

    @Override
    String getKey() {
        return KEY;
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    public boolean hasUnverifiedEmails() {
        // BooleanUtils.isTrue gives true only for Boolean.TRUE, so null and false both give false.
        return BooleanUtils.isTrue(unverifiedEmails);
    }

    public void setHasUnverifiedEmails(final @Nullable Boolean unverifiedEmails) {
        this.unverifiedEmails = unverifiedEmails;
        cache();
    }

    public Boolean skipSettingsPrompt() {
        // Declared as Boolean, but never null, because isTrue maps null to false.
        return BooleanUtils.isTrue(skipSettingsPrompt);
    }

    public void setSkipSettingsPrompt(Boolean skipSettingsPrompt) {
        this.skipSettingsPrompt = skipSettingsPrompt;
        cache();
    }

    public SingleScanPayload getSingleScanPayload() {
       return singleScanPayload;
    }

    public void setSingleScanPayload(SingleScanPayload scanPayload) {
        singleScanPayload = scanPayload;
        cache();
    }
}

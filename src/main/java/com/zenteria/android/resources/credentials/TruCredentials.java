/*
 * Holds the API secret and token, device identifier, private key, region and domain settings used
 * to authenticate, plus an expiry measured from creation. The sensitive setters are
 * package-private, so those values come in through the builder in the same package. Region and
 * domain settings can still be changed later through public setters.
 */
package com.zenteria.android.resources.credentials;

import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.enums.Region;

import java.security.PrivateKey;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringExclude;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TruCredentials {
    private String apiSecret;
    private String apiToken;
    private String deviceIdentifier;
    private long expiresIn;
    /**
     * Seconds since the epoch at construction. A copy made through the builder gets a new time, so
     * its lifetime restarts.
     */
    private final long issuedAt = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    @ToStringExclude private PrivateKey privateKey;

    /**
     * The domain for the zenteria Region
     */
    private DomainSettings domainSettings;

    /**
     * The zenteria region -- default is US
     */
    private Region region;

    TruCredentials() { }

    public String getApiSecret() {
        return this.apiSecret;
    }

    public String getApiToken() {
        return this.apiToken;
    }

    public String getDeviceIdentifier() {
        return this.deviceIdentifier;
    }

    public long getExpiresIn() {
        return this.expiresIn;
    }

    public PrivateKey getPrivateKey() {
        return this.privateKey;
    }

    public boolean isExpired() {
        long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Expiry is inclusive: if issued at 1000 s with expiresIn 3600, the credentials count as
        // expired from 4600 s on. With expiresIn 0 they are expired at once.
        return ((this.issuedAt + this.expiresIn) <= now);
    }

    public boolean isNotExpired() {
        return !isExpired();
    }

    void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public Region getRegion() {
        return this.region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public DomainSettings getDomainSettings() {
        return this.domainSettings;
    }

    public void setDomainSettings(DomainSettings domainSettings) {
        this.domainSettings = domainSettings;
    }

    @Override
    public String toString() {
        // The ToStringExclude mark keeps the private key out of this output.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}

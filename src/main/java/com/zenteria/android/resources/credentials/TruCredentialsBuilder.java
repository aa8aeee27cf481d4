/*
 * Step-by-step builder for TruCredentials in which each interface exposes only the next setting. A
 * chain runs through clone, API secret, API token, domain settings, device identifier, private
 * key, expiry and build, in that order. One Steps object implements every step and returns itself,
 * gathering values until build copies them out. Every step except clone and build also offers
 * noMoreConfiguration to jump straight to build, and the without methods move on without setting
 * anything.
 */
package com.zenteria.android.resources.credentials;

import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.enums.Region;

import java.security.PrivateKey;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.Validate;

public final class TruCredentialsBuilder {
    private TruCredentialsBuilder() { }

    public static CloneStep newBuilder() {
        return new Steps();
    }

    public interface ApiSecretStep {
        BuildStep noMoreConfiguration();

        ApiTokenStep withApiSecret(String secret);

        ApiTokenStep withoutApiSecret();
    }

    public interface ApiTokenStep {
        BuildStep noMoreConfiguration();

        DomainSettingsStep withApiToken(String token);

        DomainSettingsStep withoutApiToken();
    }

    public interface BuildStep {
        TruCredentials build();
    }

    public interface CloneStep {
        ApiSecretStep clone(TruCredentials source);

        ApiSecretStep withoutClone();
    }

    public interface DeviceIdentifierStep {
        BuildStep noMoreConfiguration();

        PrivateKeyStep withDeviceIdentifier(String identifier);

        PrivateKeyStep withoutDeviceIdentifier();
    }

    public interface DomainSettingsStep {
        BuildStep noMoreConfiguration();

        DeviceIdentifierStep withDomainSettings(DomainSettings domain);
    }

    public interface ExpiresInStep {
        BuildStep noMoreConfiguration();

        BuildStep withExpiresIn(long expiresIn);
    }

    public interface PrivateKeyStep {
        BuildStep noMoreConfiguration();

        ExpiresInStep withPrivateKey(PrivateKey key);

        ExpiresInStep withoutPrivateKey();
    }

    public interface RegionStep {
        BuildStep noMoreConfiguration();

        DomainSettingsStep withRegion(Region region);

        DomainSettingsStep withoutRegion();
    }

    /**
     * Each build reads the current fields, so calling build twice from one chain gives two objects
     * with the same values, sharing the same private key object.
     */
    private static class Steps implements DeviceIdentifierStep,
                                          CloneStep,
                                          PrivateKeyStep,
                                          ApiTokenStep,
                                          ApiSecretStep,
                                          ExpiresInStep,
                                          RegionStep,
                                          DomainSettingsStep,
                                          BuildStep {

        private String apiSecret;
        private String apiToken;
        private String deviceIdentifier;
        // NOTE -- expiresIn is NOT an int
        private Long expiresIn;
        private PrivateKey privateKey;

        /**
         * The zenteria Region -- default is US
         */
        private Region region;

        /**
         * zenteria Domain
         */
        private DomainSettings domainSettings;

        @Override
        public BuildStep noMoreConfiguration() {
            return this;
        }

        @Override
        public TruCredentials build() {
            TruCredentials credentials = new TruCredentials();
            // An unset expiry becomes 0, which makes the result expired as soon as it is built.
            credentials.setExpiresIn(ObjectUtils.defaultIfNull(expiresIn, 0L));
            credentials.setDeviceIdentifier(this.deviceIdentifier);
            credentials.setPrivateKey(this.privateKey);
            credentials.setApiSecret(this.apiSecret);
            credentials.setApiToken(this.apiToken);
            // Region falls back to US, while domain settings stay null unless withDomainSettings
            // supplied them.
            credentials.setRegion(ObjectUtils.defaultIfNull(region, Region.US));
            credentials.setDomainSettings(domainSettings);

            return credentials;
        }

        @Override
        public ApiSecretStep clone(TruCredentials source) {
            // A null source fails here with a NullPointerException. Region and domain settings are
            // not copied, so a clone keeps US and null unless later steps set them. Later with
            // calls overwrite the copied values.
            this.deviceIdentifier = Validate.notNull(source).getDeviceIdentifier();
            this.privateKey = source.getPrivateKey();
            this.apiSecret = source.getApiSecret();
            // This copies the primitive value, so a source built with no expiry gives 0 here
            // rather than null, and build keeps that 0.
            this.expiresIn = source.getExpiresIn();
            this.apiToken = source.getApiToken();
            return this;
        }

        @Override
        public ApiSecretStep withoutClone() {
            return this;
        }

        @Override
        public ApiTokenStep withApiSecret(String secret) {
            // notBlank throws NullPointerException for null and IllegalArgumentException for empty
            // or whitespace input. The same holds for the token and the device identifier.
            this.apiSecret = Validate.notBlank(secret);
            return this;
        }

        @Override
        public ApiTokenStep withoutApiSecret() {
            return this;
        }

        @Override
        public DomainSettingsStep withApiToken(String token) {
            this.apiToken = Validate.notBlank(token);
            return this;
        }

        @Override
        public DomainSettingsStep withoutApiToken() {
            return this;
        }

        @Override
        public PrivateKeyStep withDeviceIdentifier(String identifier) {
            this.deviceIdentifier = Validate.notBlank(identifier);
            return this;
        }

        @Override
        public PrivateKeyStep withoutDeviceIdentifier() {
            return this;
        }

        @Override
        public ExpiresInStep withPrivateKey(PrivateKey key) {
            // A null key is rejected; use withoutPrivateKey to leave it unset.
            this.privateKey = Validate.notNull(key);
            return this;
        }

        @Override
        public ExpiresInStep withoutPrivateKey() {
            return this;
        }

        @Override
        public BuildStep withExpiresIn(long expiresIn) {
            // Zero or negative lifetimes are refused with IllegalArgumentException, so only the
            // build default can give 0.
            Validate.isTrue((expiresIn > 0));

            this.expiresIn = expiresIn;
            return this;
        }

        @Override
        public DomainSettingsStep withRegion(Region region) {
            // Unlike most with methods, this accepts null, and build then applies US.
            this.region = region;
            return this;
        }

        @Override
        public DomainSettingsStep withoutRegion() {
            return this;
        }

        @Override
        public DeviceIdentifierStep withDomainSettings(DomainSettings domain) {
            // Null is accepted and stored as is.
            this.domainSettings = domain;
            return this;
        }
    }
}

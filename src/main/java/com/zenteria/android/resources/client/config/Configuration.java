/*
 * Holds client settings: debug and test flags, device identifier, user agent, service type
 * provider, authorized access and private key. Instances come only from Configuration.Builder,
 * since the constructor and setters are private. build checks the one required field, fills
 * defaults and derives the user agent from the suffix, debug flag and SDK version. toString lists
 * fields by reflection but skips the private key.
 */
package com.zenteria.android.resources.client.config;

import android.os.Build;

import com.zenteria.android.resources.models.AuthorizedAccess;

import java.security.PrivateKey;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringExclude;
import org.apache.commons.lang3.builder.ToStringStyle;

@SuppressWarnings("unused")
public class Configuration {

    private boolean debugMode;
    private boolean testMode;

    private String deviceIdentifier;
    private String userAgent;

    private ServiceTypeProvider serviceTypeProvider;
    private AuthorizedAccess authorizedAccess;

    /**
     * ToStringBuilder.reflectionToString honours this annotation, so the key is left out of
     * toString output.
     */
    @ToStringExclude
    private PrivateKey privateKey;

    private void setAuthorizedAccess(AuthorizedAccess authorizedAccess) {
        this.authorizedAccess = authorizedAccess;
    }

    private void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    private void setDeviceIdentifier(String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    private void setPrivateKey(PrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    private void setServiceTypeProvider(ServiceTypeProvider serviceTypeProvider) {
        this.serviceTypeProvider = serviceTypeProvider;
    }

    private void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    private void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public AuthorizedAccess getAuthorizedAccess() {
        return authorizedAccess;
    }

    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public ServiceTypeProvider getServiceTypeProvider() {
        return serviceTypeProvider;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean inDebugMode() {
        return debugMode;
    }

    public boolean inTestMode() {
        return testMode;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    private Configuration() {
    }

    /**
     * Fields are boxed so an unset value stays null until build; build turns null debug and test
     * flags into false, while device identifier, authorized access and private key may stay null.
     */
    public static class Builder {

        /**
         * Computed once when the class loads and shared by every builder.
         */
        private static final String sdkVersion = sdkVersion();

        private Boolean debugMode;
        private Boolean testMode;
        private AuthorizedAccess authorizedAccess;
        private PrivateKey privateKey;
        private String deviceIdentifier;
        private String userAgentSuffix;
        private ServiceTypeProvider serviceTypeProvider;

        /**
         * Example: suffix "app", debug off, SDK_INT 30, version "11.3.2" gives "Zenteria/11.3.2
         * Android/30/SDK 11.3.2 (app)".
         */
        private static String buildUserAgent(String userAgentSuffix, Boolean debugMode) {
            String platform = String.format("Android/%s/SDK", Build.VERSION.SDK_INT);

            // The version is split on space, dot and dash; with at least three parts the first
            // three form the key, e.g. "11.3.2-beta" gives "11.3.2", otherwise the whole version
            // string is used.
            String[] sdkParts = StringUtils.split(sdkVersion, " .-");
            String sdkKey = sdkParts.length >= 3 ? String.format("%s.%s.%s", sdkParts[0], sdkParts[1], sdkParts[2]) : sdkVersion;
            // An empty suffix drops the parentheses, leaving the format's last separator as a
            // trailing space.
            String userAgentSuffixPart = userAgentSuffix.isEmpty() ? "" : String.format("(%s)", userAgentSuffix);

            // Debug mode, which DomainSettings also uses to pick staging hosts, changes only this
            // product token.
            String uatPrefix = debugMode ? "ZenteriaUAT" : "Zenteria";
            return String.format("%s/%s %s %s %s", uatPrefix, sdkKey, platform, sdkVersion, userAgentSuffixPart);
        }

        private Boolean getDebugMode() {
            return null == debugMode ? false : debugMode;
        }

        private static String sdkVersion() {
            return "11.3.2";
        }

        private String getUserAgentSuffix() {
            return StringUtils.trimToEmpty(userAgentSuffix);
        }

        public Configuration build() {
            // The service type provider is the only required field; without it build throws before
            // any object is made.
            if (null == serviceTypeProvider) {
                throw new IllegalStateException("ServiceType is required");
            }

            Configuration config = new Configuration();

            config.setDebugMode(null == debugMode ? false : debugMode);
            config.setTestMode(null == testMode ? false : testMode);
            config.setServiceTypeProvider(serviceTypeProvider);
            config.setDeviceIdentifier(deviceIdentifier);
            config.setAuthorizedAccess(authorizedAccess);
            config.setPrivateKey(privateKey);
            // getUserAgentSuffix turns an unset suffix into an empty string and getDebugMode an
            // unset flag into false, so buildUserAgent gets non-null values.
            config.setUserAgent(buildUserAgent(getUserAgentSuffix(), getDebugMode()));

            return config;
        }

        /**
         * Same effect as withTestMode(true); DomainSettings then resolves the localhost domain.
         */
        public Builder inTestMode() {
            testMode = Boolean.TRUE;
            return this;
        }

        public Builder withAuthorizedAccess(AuthorizedAccess authorizedAccess) {
            // Validate.notNull throws NullPointerException for null, so the with-methods that use
            // it cannot reset a field to unset.
            this.authorizedAccess = Validate.notNull(authorizedAccess);
            return this;
        }

        public Builder withDebugMode(Boolean debugMode) {
            this.debugMode = Validate.notNull(debugMode);
            return this;
        }

        public Builder withDeviceIdentifier(String deviceIdentifier) {
            this.deviceIdentifier = deviceIdentifier;
            return this;
        }

        public Builder withPrivateKey(PrivateKey privateKey) {
            this.privateKey = privateKey;
            return this;
        }

        public Builder withServiceTypeProvider(ServiceTypeProvider serviceTypeProvider) {
            this.serviceTypeProvider = Validate.notNull(serviceTypeProvider);
            return this;
        }

        public Builder withTestMode(Boolean testMode) {
            this.testMode = Validate.notNull(testMode);
            return this;
        }

        public Builder withUserAgentSuffix(String suffix) {
            // The suffix is stored trimmed; build trims it again through getUserAgentSuffix.
            this.userAgentSuffix = Validate.notNull(suffix.trim());
            return this;
        }

    }

}

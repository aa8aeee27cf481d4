/*
 * Builds Retrofit service instances for the app's REST interfaces from the shared TruService
 * client. Each public factory creates a short-lived ServiceBuilder bound to one AppService
 * constant, then calls one of three buildService overloads. Each overload assembles a
 * Configuration and pairs it with US or EU domain settings. The Region overload adds no
 * credentials; the credential overloads add the device identifier, private key, access token and
 * MAC key, with SecureParams first converted to TruCredentials through CredentialsDelegate.
 */
package com.zenteria.zenteria.rest.services;

import androidx.annotation.Nullable;

import com.zenteria.android.resources.client.TruService;
import com.zenteria.android.resources.client.config.Configuration;
import com.zenteria.android.resources.client.config.ServiceTypeProvider;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.AuthorizedAccess;
import com.zenteria.android.resources.utils.ZenteriaUtils;
import com.zenteria.zenteria.BuildConfig;
import com.zenteria.zenteria.rest.AppDomainSettings;
import com.zenteria.zenteria.rest.CredentialsDelegate;
import com.zenteria.zenteria.rest.SecureParams;
import com.zenteria.zenteria.rest.legacy.services.BeaconsService;
import com.zenteria.zenteria.rest.legacy.services.DeviceNonceService;
import com.zenteria.zenteria.rest.legacy.services.DeviceService;
import com.zenteria.zenteria.rest.legacy.services.TestTrusonaficationService;
import com.zenteria.zenteria.rest.legacy.services.UserEmailService;
import com.zenteria.zenteria.rest.legacy.services.UserService;
import com.zenteria.zenteria.rest.services.session.SessionService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceBuilder {

    /**
     * Created once per region and shared by every service built here.
     */
    private static final AppDomainSettings US_SETTINGS = new AppDomainSettings(Region.US);
    private static final AppDomainSettings EU_SETTINGS = new AppDomainSettings(Region.EU);

    private static final Logger logger = LoggerFactory.getLogger(ServiceBuilder.class);

    /**
     * The shared instance carries no service type. Every factory builds through a new builder that
     * holds its own AppService constant, so nothing reads the singleton's null.
     */
    private static final ServiceBuilder INSTANCE = new ServiceBuilder(null);

    public static ServiceBuilder get() {
        return INSTANCE;
    }

    /**
     * Null only on the singleton. Every builder that actually builds has it set, and it is passed
     * into each Configuration.
     */
    @Nullable
    private ServiceTypeProvider serviceTypeProvider;
    /**
     * Fetched at construction and read only by the SecureParams overload, to turn the params into
     * credentials.
     */
    private CredentialsDelegate credentialsDelegate;


    /**
     * Each factory allocates its own builder, so no builder fields are shared between calls. The
     * only shared objects are the static domain settings and the TruService instance.
     */
    public SessionService sessionService(SecureParams secureParams) {
        return new ServiceBuilder(AppService.SESSION_SERVICE).buildService(secureParams);
    }

    public SessionService sessionService(TruCredentials credentials) {
        return new ServiceBuilder(AppService.SESSION_SERVICE).buildService(credentials);
    }

    public RegistrationService registrationService(SecureParams secureParams) {
        return new ServiceBuilder(AppService.REGISTRATION_SERVICE).buildService(secureParams);
    }

    public DeviceNonceService deviceNonceService(TruCredentials truCredentials) {
        return new ServiceBuilder(AppService.DEVICE_NONCES_SERVICE).buildService(truCredentials);
    }

    /**
     * Region-only factories produce a configuration without a device identifier, private key or
     * access tokens.
     */
    public DiscoveryService discoveryService(Region region) {
        return new ServiceBuilder(AppService.DISCOVERY_SERVICE).buildService(region);
    }

    public BeaconsService beaconsService(Region region) {
        return new ServiceBuilder(AppService.BEACONS_SERVICE).buildService(region);
    }

    public DeviceService deviceService(Region region) {
        return new ServiceBuilder(AppService.DEVICES_SERVICE).buildService(region);
    }

    /**
     * The three DeviceService factories differ only in where the credentials come from: none,
     * given directly, or derived from SecureParams.
     */
    public DeviceService deviceService(TruCredentials truCredentials) {
        return new ServiceBuilder(AppService.DEVICES_SERVICE).buildService(truCredentials);
    }

    public DeviceService deviceService(SecureParams secureParams) {
        return new ServiceBuilder(AppService.DEVICES_SERVICE).buildService(secureParams);
    }

    public TestTrusonaficationService testTrusonaficationService(TruCredentials truCredentials) {
        return new ServiceBuilder(AppService.TEST_TRUSONAFICATIONS_SERVICE).buildService(truCredentials);
    }

    public UserEmailService userEmailService(TruCredentials truCredentials) {
        return new ServiceBuilder(AppService.USER_EMAILS_SERVICE).buildService(truCredentials);
    }

    public UserService userService(TruCredentials truCredentials) {
        return new ServiceBuilder(AppService.USERS_SERVICE).buildService(truCredentials);
    }

    private ServiceBuilder(@Nullable ServiceTypeProvider serviceTypeProvider) {
        this.serviceTypeProvider = serviceTypeProvider;
        this.credentialsDelegate = CredentialsDelegate.get();
    }

    /**
     * Builds an unauthenticated configuration. Debug mode follows the UAT switch, and test mode
     * follows the localhost switch.
     */
    private <T> T buildService(Region region) {
        logger.debug("@buildService(Region) => {}", region);

        Configuration configuration = new Configuration.Builder()
                .withServiceTypeProvider(serviceTypeProvider)
                .withDebugMode(ZenteriaUtils.useUATEnvironment())
                .withTestMode(ZenteriaUtils.useLocalhost())
                .build();

        // T is inferred from the factory's return type, so the factory's AppService constant must
        // name that same interface, or the cast fails at the caller.
        return TruService.getInstance().getService(configuration, regionalDomainSettings(region));
    }

    private <T> T buildService(TruCredentials truCredentials) {
        logger.debug("@buildService(TruCredentials)");
        // Only the region is logged; no credential value is written to the log.
        logger.trace("truCredentials region: {}", truCredentials.getRegion());

        return TruService.getInstance().getService(
                buildConfiguration(truCredentials),
                regionalDomainSettings(truCredentials.getRegion())
        );
    }

    private <T> T buildService(SecureParams secureParams) {
        logger.debug("@buildService(SecureParams)");
        logger.trace("secureParams region: {}", secureParams.getRegion());

        // The credentials come from converting the SecureParams, while the domain comes from the
        // region stored in the SecureParams itself.
        return TruService.getInstance().getService(
                buildConfiguration(credentialsDelegate.truCredentials(secureParams)),
                regionalDomainSettings(secureParams.getRegion())
        );
    }

    /**
     * Combines the device identity, signing key and token pair with the same environment flags and
     * service type used by the Region overload.
     */
    private Configuration buildConfiguration(TruCredentials truCredentials) {
        logger.debug("@buildConfiguration(TruCredentials)");
        logger.trace("truCredentials region: {}", truCredentials.getRegion());

        return new Configuration.Builder()
                .withDeviceIdentifier(truCredentials.getDeviceIdentifier())
                .withPrivateKey(truCredentials.getPrivateKey())
                .withUserAgentSuffix(BuildConfig.VERSION_NAME)
                .withDebugMode(ZenteriaUtils.useUATEnvironment())
                .withTestMode(ZenteriaUtils.useLocalhost())
                .withServiceTypeProvider(serviceTypeProvider)
                .withAuthorizedAccess(new AuthorizedAccess.Builder()
                        .withAccessToken(truCredentials.getApiToken())
                        .withMacKey(truCredentials.getApiSecret())
                        .build())
                .build();
    }

    /**
     * Switching on a null region throws NullPointerException before either settings object is
     * returned.
     */
    private AppDomainSettings regionalDomainSettings(Region region) {
        logger.debug("@regionalDomainSettings(Region) => {}", region);

        // any region other than EU is served from the US domain
        switch (region) {
            case EU:
                return EU_SETTINGS;
            default:
                return US_SETTINGS;
        }
    }
}

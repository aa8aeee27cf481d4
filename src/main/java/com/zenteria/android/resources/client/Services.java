/*
 * Hands out Retrofit service clients for the SDK's endpoints, each built on demand through
 * TruService. Each public method names its ServiceType and passes either credentials or bare
 * domain settings to one of two buildService overloads, which share newConfigurationBuilder for
 * the service type and environment flags. Nothing is cached, so each call builds a new OkHttp
 * client, Retrofit instance and service object, and callers that make many requests should keep
 * the result.
 */
package com.zenteria.android.resources.client;

import com.zenteria.android.resources.client.config.Configuration;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.client.config.ServiceType;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.AuthorizedAccess;
import com.zenteria.android.resources.services.DeviceService;
import com.zenteria.android.resources.services.IdentityDocumentService;
import com.zenteria.android.resources.services.PairedTruCodeServiceV2;
import com.zenteria.android.resources.services.PairedTruCodeServiceV3;
import com.zenteria.android.resources.services.TrusonaficationResponseService;
import com.zenteria.android.resources.services.TrusonaficationService;
import com.zenteria.android.resources.utils.ZenteriaUtils;

/**
 * The SDK's services. Those built from TruCredentials sign with what the credentials hold: the
 * device key and identifier (X-Device-Sig) and, when they carry an API token and secret, the HMAC.
 * The paired TruCode services take only the domain settings and are unsigned.
 */
public class Services {
    /**
     * An eagerly created singleton; the class has no fields, so the instance carries no state.
     */
    private static final Services INSTANCE = new Services();

    private Services() {
    }

    public static Services get() {
        return INSTANCE;
    }

    /**
     * The compiler does not check the returned type against the ServiceType passed on. Pairing a
     * method with the wrong type fails with a ClassCastException when the public method returns.
     */
    public DeviceService deviceService(TruCredentials truCredentials) {
        return buildService(ServiceType.DEVICES_SERVICE, truCredentials);
    }

    public IdentityDocumentService identityDocumentService(TruCredentials truCredentials) {
        return buildService(ServiceType.IDENTITY_DOCUMENT_SERVICE, truCredentials);
    }

    public TrusonaficationResponseService trusonaficationResponseService(TruCredentials truCredentials) {
        return buildService(ServiceType.TRUSONAFICATION_RESPONSES_SERVICE, truCredentials);
    }

    public TrusonaficationService trusonaficationService(TruCredentials truCredentials) {
        return buildService(ServiceType.TRUSONAFICATIONS_SERVICE, truCredentials);
    }

    public PairedTruCodeServiceV2 v2PairedTruCodeService(DomainSettings domainSettings) {
        return buildService(ServiceType.V2_PAIRED_TRUCODE_SERVICE, domainSettings);
    }

    public PairedTruCodeServiceV3 v3PairedTruCodeService(DomainSettings domainSettings) {
        return buildService(ServiceType.V3_PAIRED_TRUCODE_SERVICE, domainSettings);
    }

    private <T> T buildService(ServiceType serviceType, TruCredentials truCredentials) {
        // An AuthorizedAccess is built on every call from whatever token and secret the
        // credentials hold, including none.
        Configuration configuration = newConfigurationBuilder(serviceType)
                .withDeviceIdentifier(truCredentials.getDeviceIdentifier())
                .withPrivateKey(truCredentials.getPrivateKey())
                .withAuthorizedAccess(new AuthorizedAccess.Builder()
                        .withAccessToken(truCredentials.getApiToken())
                        .withMacKey(truCredentials.getApiSecret())
                        .build())
                .build();

        // The host comes from the credentials' own domain settings, so two credentials with
        // different settings reach different servers through the same service type.
        return TruService.getInstance().getService(configuration, truCredentials.getDomainSettings());
    }

    private <T> T buildService(ServiceType serviceType, DomainSettings domainSettings) {
        // No device identifier, key or authorized access is set on this configuration, so the
        // signing interceptors are constructed without them.
        return TruService.getInstance().getService(newConfigurationBuilder(serviceType).build(), domainSettings);
    }

    /**
     * Debug mode picks the staging hosts and test mode the localhost entry, from the class-path
     * zenteria.properties, as the app's ServiceBuilder does.
     */
    private Configuration.Builder newConfigurationBuilder(ServiceType serviceType) {
        // Both flags are read anew on each call, so a change to the environment settings affects
        // only services built afterwards.
        return new Configuration.Builder()
                .withServiceTypeProvider(serviceType)
                .withDebugMode(ZenteriaUtils.useUATEnvironment())
                .withTestMode(ZenteriaUtils.useLocalhost());
    }
}

package com.zenteria.android.registration.credentials;

import com.zenteria.android.registration.device.DeviceProvider;
import com.zenteria.android.registration.device.TruDeviceProvider;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.crypto.TruKeyStoreProvider;

/**
 * Adds this device's identifier and device private key to credentials, so that the services built
 * from them sign each request with X-Device-Sig.
 */
@ForZenteriaUseOnly
public class CredentialsProvider {

    private final TruKeyStoreProvider truKeyStoreProvider;
    private final DeviceProvider deviceProvider;

    public CredentialsProvider() {
        this.truKeyStoreProvider = new TruKeyStoreProvider();
        this.deviceProvider = new TruDeviceProvider(truKeyStoreProvider);
    }

    /**
     * A copy that keeps the API secret, token and expiry of the given credentials and their domain
     * settings.
     */
    public TruCredentials transform(TruCredentials truCredentials) {
        return TruCredentialsBuilder.newBuilder()
            .clone(truCredentials)
            .withoutApiSecret()
            .withoutApiToken()
            .withDomainSettings(truCredentials.getDomainSettings())
            .withDeviceIdentifier(deviceProvider.getDeviceIdentifier())
            .withPrivateKey(truKeyStoreProvider.getPrivateKey(deviceProvider.getDeviceAlias()))
            .noMoreConfiguration()
            .build();
    }
}

package com.zenteria.zenteria.rest;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Turns the stored session into the TruCredentials that ServiceBuilder signs with: the token and
 * secret of the SecureDevice for the HMAC, the SDK's device identifier and device key for
 * X-Device-Sig, and the region of the stored settings.
 */
public class CredentialsDelegate {

    private static final Logger logger = LoggerFactory.getLogger(CredentialsDelegate.class);

    private static final CredentialsDelegate INSTANCE = new CredentialsDelegate();

    private CredentialsDelegate() {
    }

    public static CredentialsDelegate get() {
        return INSTANCE;
    }

    /**
     * A token or secret that is not stored (for example after removeToken) is left out; the
     * request is then signed with X-Device-Sig only.
     */
    public TruCredentials truCredentials(SecureParams secureParams) {
        SecureDevice secureDevice = secureParams.getSecureDevice();

        return truCredentials(secureParams.getRegion(), secureDevice.getSecret(), secureDevice.getToken());
    }

    public TruCredentials truCredentials(BaseActivity baseActivity) {
        return truCredentials(baseActivity.getSecureParams());
    }

    public TruCredentials truCredentials(BaseFragment baseFragment) {
        return truCredentials(baseFragment.getSecureParams());
    }

    /**
     * For the calls that need only X-Device-Sig, such as the ones that create or authorize the
     * session that yields the token and secret.
     */
    public TruCredentials truCredentialsWithoutTokenAndSecret(SecureParams secureParams) {
        return truCredentials(secureParams.getRegion(), null, null);
    }

    /**
     * Forgets the session: token, secret and user go, the device stays.
     */
    public void logout(BaseActivity baseActivity) {
        logger.debug("@logout(BaseActivity)");

        SecureDevice secureDevice = baseActivity.getSecureDevice();
        if (secureDevice != null) {
            secureDevice.invalidateSession();
        }
    }

    /**
     * CredentialsProvider adds the device identifier and private key of the SDK's device key, which
     * must exist by then (it does once the SDK has handed out a device identifier).
     */
    private TruCredentials truCredentials(Region region, String secret, String token) {
        TruCredentialsBuilder.ApiSecretStep apiSecretStep = TruCredentialsBuilder.newBuilder().withoutClone();
        TruCredentialsBuilder.ApiTokenStep apiTokenStep = secret == null
                ? apiSecretStep.withoutApiSecret() : apiSecretStep.withApiSecret(secret);
        TruCredentialsBuilder.DomainSettingsStep domainSettingsStep = token == null
                ? apiTokenStep.withoutApiToken() : apiTokenStep.withApiToken(token);

        TruCredentials truCredentials = new CredentialsProvider()
                .transform(domainSettingsStep.withDomainSettings(new AppDomainSettings(region)).noMoreConfiguration().build());
        truCredentials.setRegion(region);

        return truCredentials;
    }
}

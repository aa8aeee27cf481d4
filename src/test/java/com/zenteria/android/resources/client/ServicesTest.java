/*
 * Checks signed traffic in both directions through Services. A device is registered with
 * domain-only credentials, and a relying party with a session secret and token creates a
 * trusonafication for that device. The device then fetches its next trusonafication with
 * credentials derived from its own. The created id and relying party name coming back to the
 * device show that both requests were accepted. blockingFirst makes each call synchronous, so the
 * steps run in order.
 */
package com.zenteria.android.resources.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.registration.device.TruDevice;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.standin.MainLooper;
import com.zenteria.standin.StandInServerRule;
import com.zenteria.standin.Store;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServicesTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /**
     * The relying party's request carries the HMAC of its session, the device's the X-Device-Sig
     * of its device key; the server answers 401 to either that does not verify, and the client
     * turns a 2xx answer whose X-Signature does not match into a 401.
     */
    @Test
    public void requestsCarryTheSignaturesThatTheServerVerifies() throws InterruptedException {
        DomainSettings domainSettings = new DomainSettings(Region.US);
        // Without a secret or token, these credentials carry only the region, the same form that
        // Zenteria passes to TruDevice.
        TruCredentials sdkCredentials = TruCredentialsBuilder.newBuilder().withoutClone().withoutApiSecret()
                .withoutApiToken().withDomainSettings(domainSettings).noMoreConfiguration().build();
        AtomicReference<DeviceIdentifierResponse> registered = new AtomicReference<>();
        TruDevice.get().deviceIdentifier(RuntimeEnvironment.getApplication(), sdkCredentials, registered::set);
        String deviceIdentifier = MainLooper.await(registered).getDeviceIdentifier();
        assertEquals(DeviceStatus.NEW_DEVICE, registered.get().getDeviceStatus());

        // The store hands out a session whose secret and token sign the relying party's calls; the
        // name given here comes back as the trusonafication's relying party.
        Store.Session relyingParty = server.store().openSession("relying party", null);
        TruCredentials relyingPartyCredentials = TruCredentialsBuilder.newBuilder().withoutClone()
                .withApiSecret(relyingParty.secret).withApiToken(relyingParty.token).withDomainSettings(domainSettings)
                .noMoreConfiguration().build();
        Trusonafication request = new Trusonafication();
        request.setDeviceIdentifier(deviceIdentifier);
        request.setUserPresence(false);

        Response<Trusonafication> created = Services.get().trusonaficationService(relyingPartyCredentials)
                .create(request).blockingFirst();

        // 201 means the server accepted the relying party's signature and made the
        // trusonafication.
        assertEquals(201, created.code());
        assertNotNull(created.body().getId());

        // The device side signs with its device key, reached by transforming the domain-only
        // credentials with CredentialsProvider.
        Response<Trusonafication> next = Services.get()
                .trusonaficationService(new CredentialsProvider().transform(sdkCredentials))
                .next().blockingFirst();

        assertEquals(200, next.code());
        assertEquals(created.body().getId(), next.body().getId());
        assertEquals("relying party", next.body().getRelyingParty());
    }
}

package com.zenteria.zenteria.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenteria.android.registration.credentials.CredentialsProvider;
import com.zenteria.android.registration.device.DeviceIdentifierResponse;
import com.zenteria.android.registration.device.DeviceStatus;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.client.config.DomainSettings;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.credentials.TruCredentialsBuilder;
import com.zenteria.android.resources.enums.Region;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.response.TrusonaficationResponseListener;
import com.zenteria.android.trucode.trusonafication.v2.response.TrusonaficationResponseSender;
import com.zenteria.standin.MainLooper;
import com.zenteria.standin.StandInServerRule;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.core.domain.User;
import com.zenteria.zenteria.core.domain.UserLevel;
import com.zenteria.zenteria.core.domain.UserStatus;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.DummyKeyPair;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.rest.legacy.models.request.Devices;
import com.zenteria.zenteria.rest.legacy.models.response.DeviceResponse;
import com.zenteria.zenteria.rest.services.RegistrationRequest;
import com.zenteria.zenteria.rest.services.ServiceBuilder;
import com.zenteria.zenteria.rest.services.session.AuthorizationResponse;
import com.zenteria.zenteria.rest.services.session.SessionRequest;
import com.zenteria.zenteria.rest.services.session.SessionResponse;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;

/**
 * The app's services, built by ServiceBuilder from what CredentialsDelegate makes of the
 * SecureParams that the activities get injected, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppServicesTest {

    private static final String EMAIL = "ada@example.com";

    /**
     * Besides serving the requests, the server's store lets tests register and verify e-mail
     * directly, outside the app's own calls.
     */
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final ServiceBuilder serviceBuilder = ServiceBuilder.get();
    private SecureDevice secureDevice;
    private SecureParams secureParams;

    @Before
    public void injectSecureParams() {
        Application application = RuntimeEnvironment.getApplication();
        secureDevice = new SecureDeviceModule(application).provideSecureDevice();
        LocalPreferences localPreferences = new LocalPreferences(application);
        // The lambdas hand the factory this test's own secureDevice, so the token and secret the
        // tests later set on it belong to the same instance the params are built over.
        secureParams = SecureParamsModule_ProvidesSecureParamsFactory
                .create(new SecureParamsModule(), () -> secureDevice, () -> localPreferences).get();
    }

    /**
     * The SDK's device identifier, as BaseActivity.getDeviceIdentifier asks for it.
     */
    private static DeviceIdentifierResponse getDeviceIdentifier() throws InterruptedException {
        AtomicReference<DeviceIdentifierResponse> response = new AtomicReference<>();
        // The callback's response is stored in the reference, and MainLooper.await returns it once
        // it has been set.
        new ZenteriaProvider(Region.US).zenteria().getDeviceIdentifier(RuntimeEnvironment.getApplication(), response::set);
        return MainLooper.await(response);
    }

    @Test
    public void aCreatedDeviceIsFoundByItsFingerprint() {
        // blockingFirst waits for the first emitted Response, so the test reads its status code
        // synchronously.
        Response<DeviceResponse> created = serviceBuilder.deviceService(Region.US)
                .create(new Devices.CreateRequest(new DummyKeyPair().getPublicKey())).blockingFirst();

        assertEquals(201, created.code());
        UUID fingerprint = created.body().getDeviceFingerprint();
        assertNotNull(fingerprint);
        // This is the app's own DeviceStatus, fully qualified, because the imported name is the
        // SDK's DeviceStatus used further down.
        assertEquals(com.zenteria.zenteria.core.domain.DeviceStatus.PENDING, created.body().getDeviceStatus());

        // Looking the device up by the fingerprint from creation returns the same device, which
        // shows that creation stored it.
        Response<DeviceResponse> found = serviceBuilder.deviceService(Region.US).get(fingerprint).blockingFirst();

        assertEquals(200, found.code());
        assertEquals(fingerprint, found.body().getDeviceFingerprint());
    }

    /**
     * As DeviceIdentifierCallback registers and EmailPollingIntervalSubscriber waits for the
     * device to be active; the session left from before the registration is removed first, so the
     * registration carries X-Device-Sig alone.
     */
    @Test
    public void anEmailRegistrationAndItsVerificationMakeTheDeviceActive() throws InterruptedException {
        String deviceIdentifier = getDeviceIdentifier().getDeviceIdentifier();
        secureDevice.setToken("an ended session");
        secureDevice.setSecret("its secret");
        secureDevice.removeSecret();
        secureDevice.removeToken();
        RegistrationRequest registrationRequest = new RegistrationRequest();
        registrationRequest.setEmail(EMAIL);
        registrationRequest.setDeviceIdentifier(deviceIdentifier);

        // The registration service is built from secureParams, which now hold no token or secret.
        Response<Void> registered = serviceBuilder.registrationService(secureParams).register(registrationRequest).blockingFirst();

        assertEquals(201, registered.code());
        // Between registration and verification the SDK sees the device, but as inactive.
        assertEquals(DeviceStatus.INACTIVE_DEVICE, getDeviceIdentifier().getDeviceStatus());

        // Verifying the stored e-mail is the step that turns the SDK's view of the device to
        // active.
        assertTrue(server.store().verifyEmail(EMAIL));

        DeviceIdentifierResponse verified = getDeviceIdentifier();
        assertEquals(deviceIdentifier, verified.getDeviceIdentifier());
        assertTrue(verified.isActive());
        // Device-only credentials are enough to read the current user, who is now active at the
        // ESSENTIAL level with a verified first e-mail.
        User user = serviceBuilder.userService(CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(secureParams))
                .current().blockingFirst().body();
        assertEquals(UserStatus.ACTIVE, user.getUserStatus());
        assertEquals(UserLevel.ESSENTIAL, user.getLevel());
        assertTrue(user.getEmails().iterator().next().getVerified());
    }

    /**
     * The login of AcceptCallback and SessionAuthorizedCallback: the session's trusonafication,
     * accepted through the SDK, gives the token and secret once; stored on the secure device they
     * sign the user's own calls.
     */
    @Test
    public void anAcceptedSessionGivesTheTokenAndSecretThatReadAndUpdateTheUser() throws InterruptedException {
        String deviceIdentifier = getDeviceIdentifier().getDeviceIdentifier();
        // The store registers and verifies the device directly, so this test starts from an active
        // device without the registration call.
        server.store().register(EMAIL, deviceIdentifier);
        server.store().verifyEmail(EMAIL);
        TruCredentials deviceCredentials = CredentialsDelegate.get().truCredentialsWithoutTokenAndSecret(secureParams);
        SessionRequest sessionRequest = new SessionRequest();
        sessionRequest.setDeviceIdentifier(deviceIdentifier);

        UUID trusonaficationId = serviceBuilder.sessionService(deviceCredentials).create(sessionRequest)
                .blockingFirst().body().getTrusonaficationId();

        // Before the trusonafication is answered, authorizing the session is refused with 403.
        assertEquals(403, serviceBuilder.sessionService(deviceCredentials).authorize(trusonaficationId).blockingFirst().code());

        // The SDK's own credentials carry no API token or secret, only US domain settings, and
        // CredentialsProvider transforms them.
        TruCredentials sdkCredentials = new CredentialsProvider().transform(TruCredentialsBuilder.newBuilder().withoutClone()
                .withoutApiSecret().withoutApiToken().withDomainSettings(new DomainSettings(Region.US))
                .noMoreConfiguration().build());
        Trusonafication trusonafication = Services.get().trusonaficationService(sdkCredentials).get(trusonaficationId)
                .blockingFirst().body();
        AtomicReference<TrusonaficationStatus> answered = new AtomicReference<>();
        // Any error, or a report that the trusonafication is executive, fails the test at once;
        // only a completed answer is recorded.
        new TrusonaficationResponseSender(sdkCredentials, new TrusonaficationResponseListener() {
            @Override
            public void onError(Throwable throwable) {
                throw new AssertionError(throwable);
            }

            @Override
            public void handleFailureToProcessExTruso() {
                throw new AssertionError("not an executive trusonafication");
            }

            @Override
            public void onTrusonaficationCompleted(TrusonaficationStatus status) {
                answered.set(status);
            }
        }).accept(trusonafication);
        // The accept call reports through the listener, so the test waits on the main looper for
        // the status.
        assertEquals(TrusonaficationStatus.ACCEPTED, MainLooper.await(answered));

        Response<AuthorizationResponse> authorized = serviceBuilder.sessionService(deviceCredentials)
                .authorize(trusonaficationId).blockingFirst();

        // Once the trusonafication is accepted, authorization succeeds, and its token and secret
        // are stored on the secure device for the later calls.
        assertEquals(200, authorized.code());
        secureDevice.setToken(authorized.body().getToken());
        secureDevice.setSecret(authorized.body().getSecret());
        // A second authorization of the same trusonafication gets 404, so the token and secret can
        // only be fetched once.
        assertEquals(404, serviceBuilder.sessionService(deviceCredentials).authorize(trusonaficationId).blockingFirst().code());

        // Unlike truCredentialsWithoutTokenAndSecret, these credentials are built from
        // secureParams after the token and secret were set.
        TruCredentials sessionCredentials = CredentialsDelegate.get().truCredentials(secureParams);
        User user = serviceBuilder.userService(sessionCredentials).current().blockingFirst().body();
        assertEquals(EMAIL, user.getEmails().iterator().next().getEmailAddress());
        assertFalse(user.hasUnverifiedEmails());

        user.setFirstName("Ada");
        user.setLastName("Lovelace");
        Response<User> updated = serviceBuilder.userService(sessionCredentials).update(user).blockingFirst();

        // The update's response already carries the new last name, and a fresh current() call
        // shows the first name was kept on the server.
        assertEquals(200, updated.code());
        assertEquals("Lovelace", updated.body().getLastName());
        assertEquals("Ada", serviceBuilder.userService(sessionCredentials).current().blockingFirst().body().getFirstName());
    }
}

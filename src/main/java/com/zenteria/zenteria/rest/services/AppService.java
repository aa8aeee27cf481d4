/*
 * Ties each REST interface to an enum constant so the client configuration knows which Retrofit
 * interface to build. ServiceBuilder passes one constant into each Configuration it creates. Each
 * constant holds exactly one interface class, and the generic getter hands it back cast to
 * whatever type the caller expects.
 */
package com.zenteria.zenteria.rest.services;

import com.zenteria.android.resources.client.config.ServiceTypeProvider;
import com.zenteria.zenteria.rest.legacy.services.BeaconsService;
import com.zenteria.zenteria.rest.legacy.services.DeviceNonceService;
import com.zenteria.zenteria.rest.legacy.services.DeviceService;
import com.zenteria.zenteria.rest.legacy.services.TestTrusonaficationService;
import com.zenteria.zenteria.rest.legacy.services.UserEmailService;
import com.zenteria.zenteria.rest.legacy.services.UserService;
import com.zenteria.zenteria.rest.services.session.SessionService;

public enum AppService implements ServiceTypeProvider {

    BEACONS_SERVICE(BeaconsService.class),
    REGISTRATION_SERVICE(RegistrationService.class),
    DEVICE_NONCES_SERVICE(DeviceNonceService.class),
    DEVICES_SERVICE(DeviceService.class),
    DISCOVERY_SERVICE(DiscoveryService.class),
    TEST_TRUSONAFICATIONS_SERVICE(TestTrusonaficationService.class),
    USER_EMAILS_SERVICE(UserEmailService.class),
    USERS_SERVICE(UserService.class),
    SESSION_SERVICE(SessionService.class);

    private final Class<?> serviceClass;

    AppService(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Class<T> getServiceClass() {
        // The cast is unchecked, so asking for a type other than the stored interface still
        // compiles. The mismatch only surfaces later, as a ClassCastException at the point where
        // the built service is used.
        return (Class<T>) serviceClass;
    }
}

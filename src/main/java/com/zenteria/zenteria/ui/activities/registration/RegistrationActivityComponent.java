/*
 * Activity-scoped Dagger component that combines the registration module with the key pair, local
 * preferences, secure device and secure params modules. It fills RegistrationActivity's @Inject
 * fields; the activity builds it in onCreate and supplies each module instance.
 */
package com.zenteria.zenteria.ui.activities.registration;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {RegistrationActivityModule.class, KeyPairsModule.class, LocalPreferencesModule.class, SecureDeviceModule.class, SecureParamsModule.class})
public interface RegistrationActivityComponent {
    void inject(RegistrationActivity registrationActivity);
}

/*
 * Activity-scoped Dagger component that joins four modules and fills SettingsActivity's injected
 * fields; SettingsActivity builds it in onCreate with new module instances.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {
        SettingsActivityModule.class,
        KeyPairsModule.class,
        SecureDeviceModule.class,
        SecureParamsModule.class
}
)
interface SettingsActivityComponent {

    void inject(SettingsActivity activity);
}

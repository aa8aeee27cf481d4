/*
 * Activity-scoped Dagger component that combines the splash module with the key pairs, secure
 * device and secure params modules and fills the @Inject fields of a SplashActivity.
 */
package com.zenteria.zenteria.ui.activities.splash;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {SplashActivityModule.class, KeyPairsModule.class, SecureDeviceModule.class,
        SecureParamsModule.class})
public interface SplashActivityComponent {
    void inject(SplashActivity splashActivity);
}

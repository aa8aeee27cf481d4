/*
 * A Dagger component in activity scope that combines HomeActivityModule with the key-pair,
 * secure-device and secure-params modules to fill HomeActivity's injected fields, built in
 * onCreate.
 */
package com.zenteria.zenteria.ui.activities.home;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = { HomeActivityModule.class, KeyPairsModule.class, SecureDeviceModule.class, SecureParamsModule.class })
public interface HomeActivityComponent {
    void inject(HomeActivity homeActivity);
}

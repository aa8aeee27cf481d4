/*
 * Dagger component scoped to one RoutingActivity. It lists five modules, but only the routing,
 * key-pairs and secure-device modules supply the bindings its injection uses.
 */
package com.zenteria.zenteria.ui.activities.routing;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {RoutingActivityModule.class, KeyPairsModule.class, LocalPreferencesModule.class, SecureDeviceModule.class, SecureParamsModule.class})
public interface RoutingActivityComponent {
    void inject ( RoutingActivity activity );
}

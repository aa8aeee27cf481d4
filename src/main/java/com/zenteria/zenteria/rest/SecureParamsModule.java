/*
 * Dagger module that builds a screen's SecureParams from the injected SecureDevice and
 * LocalPreferences, with the @ActivityScope binding giving one instance per component of that
 * scope.
 */
package com.zenteria.zenteria.rest;

import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.preferences.LocalPreferences;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class SecureParamsModule {

    /**
     * Shares the component's SecureDevice and LocalPreferences instances.
     */
    @Provides
    @ActivityScope
    SecureParams providesSecureParams(SecureDevice secureDevice, LocalPreferences localPreferences) {
        return new SecureParams(secureDevice, localPreferences);
    }
}

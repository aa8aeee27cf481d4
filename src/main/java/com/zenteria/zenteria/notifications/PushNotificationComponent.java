/*
 * Declares the Dagger component that injects PushNotificationService from five modules. The
 * ActivityScope annotation makes each scoped provides method yield one instance per component.
 */
package com.zenteria.zenteria.notifications;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {PushNotificationModule.class, KeyPairsModule.class, LocalPreferencesModule.class, SecureDeviceModule.class, SecureParamsModule.class})
interface PushNotificationComponent {
  void inject(PushNotificationService pushNotificationService);
}

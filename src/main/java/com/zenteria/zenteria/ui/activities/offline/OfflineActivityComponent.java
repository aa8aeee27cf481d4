/*
 * Declares the activity-scoped graph for OfflineActivity, built from its own module plus the
 * key-pair, preferences, secure-device and secure-params modules. Bindings marked ActivityScope
 * exist once per component instance.
 */
package com.zenteria.zenteria.ui.activities.offline;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(modules = {OfflineActivityModule.class, KeyPairsModule.class, LocalPreferencesModule.class, SecureDeviceModule.class, SecureParamsModule.class})
public interface OfflineActivityComponent {

  // Fills the activity's injected fields, including those declared on BaseActivity.
  void inject(OfflineActivity activity);
}

/*
 * Declares the injection graph built from six modules under one activity scope. Scoped bindings
 * are cached per component instance. Callers obtain an implementation through
 * DaggerZenteriaAppComponent.builder() and use it to fill a BaseActivity or a BaseFragment.
 */
package com.zenteria.zenteria;

import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.preferences.LocalPreferencesModule;
import com.zenteria.zenteria.rest.SecureParamsModule;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;
import com.zenteria.zenteria.ui.activities.base.BaseActivityModule;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.fragments.BaseFragment;

import dagger.Component;

@ActivityScope
@Component(modules = {ZenteriaAppModule.class, BaseActivityModule.class, KeyPairsModule.class, LocalPreferencesModule.class, SecureDeviceModule.class, SecureParamsModule.class})
public interface ZenteriaAppComponent {
    // Overloads are chosen by the static type, so a subclass passed as BaseActivity only gets
    // BaseActivity's fields filled.
    void inject(BaseActivity baseActivity);
    void inject(BaseFragment baseFragment);
}

/*
 * Supplies a SettingsTrusonaficationDelegate to Dagger by asking a SettingsActivityModule for one
 * on each get() call. create wraps a module in a factory, get forwards to the static provider
 * method, and that method refuses a null result.
 */
package com.zenteria.zenteria.ui.activities.settings;

import com.zenteria.zenteria.api.trusonafication.SettingsTrusonaficationDelegate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SettingsActivityModule_ProvidesSettingsTrusonaficationDelegateFactory implements Factory<SettingsTrusonaficationDelegate> {
    private final SettingsActivityModule module;

    public SettingsActivityModule_ProvidesSettingsTrusonaficationDelegateFactory(SettingsActivityModule module) {
        this.module = module;
    }

    @Override
    public SettingsTrusonaficationDelegate get() {
        return providesSettingsTrusonaficationDelegate(module);
    }

    public static SettingsActivityModule_ProvidesSettingsTrusonaficationDelegateFactory create(SettingsActivityModule module) {
        return new SettingsActivityModule_ProvidesSettingsTrusonaficationDelegateFactory(module);
    }

    /**
     * Static so callers can provide the delegate without a factory instance. If the module returns
     * null, checkNotNull throws a NullPointerException with the message below, so no null reaches
     * the field being injected.
     */
    public static SettingsTrusonaficationDelegate providesSettingsTrusonaficationDelegate(SettingsActivityModule instance) {
        return Preconditions.checkNotNull(instance.providesSettingsTrusonaficationDelegate(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

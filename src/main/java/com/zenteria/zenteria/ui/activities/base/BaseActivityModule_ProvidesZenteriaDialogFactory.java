/*
 * Wraps BaseActivityModule.providesZenteriaDialog() so Dagger can reach it through get(), create()
 * or the static helper. Each of these ends in the same module call.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that asks BaseActivityModule for a ZenteriaDialog on every get(); this class
 * caches nothing.
 */
public final class BaseActivityModule_ProvidesZenteriaDialogFactory implements Factory<ZenteriaDialog> {
    private final BaseActivityModule module;

    public BaseActivityModule_ProvidesZenteriaDialogFactory(BaseActivityModule module) {
        this.module = module;
    }

    @Override
    public ZenteriaDialog get() {
        return providesZenteriaDialog(module);
    }

    public static BaseActivityModule_ProvidesZenteriaDialogFactory create(BaseActivityModule module) {
        return new BaseActivityModule_ProvidesZenteriaDialogFactory(module);
    }

    public static ZenteriaDialog providesZenteriaDialog(BaseActivityModule instance) {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // because the module method is not marked @Nullable.
        return Preconditions.checkNotNull(instance.providesZenteriaDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

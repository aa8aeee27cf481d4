/*
 * Supplies a SystemDialog to Dagger by passing each get() to the module's providesSystemDialog().
 * A null result fails at once in Preconditions.checkNotNull instead of being injected.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.ui.dialogs.SystemDialog;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesSystemDialogFactory implements Factory<SystemDialog> {
    private final BaseActivityModule module;

    public BaseActivityModule_ProvidesSystemDialogFactory(BaseActivityModule module) {
        this.module = module;
    }

    @Override
    public SystemDialog get() {
        return providesSystemDialog(module);
    }

    public static BaseActivityModule_ProvidesSystemDialogFactory create(BaseActivityModule module) {
        return new BaseActivityModule_ProvidesSystemDialogFactory(module);
    }

    public static SystemDialog providesSystemDialog(BaseActivityModule instance) {
        // Being static, this can be called with any module instance without creating a factory,
        // and get() reuses it, so every path gets the same null check.
        return Preconditions.checkNotNull(instance.providesSystemDialog(), "Cannot return null from a non-@Nullable @Provides method");
    }
}

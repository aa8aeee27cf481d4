/*
 * Supplies fallback UI customizations with every custom hook off: both flags return false, and the
 * container id, dialog and scanner fragment return null.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.customization;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.models.Trusonafication;

public class DefaultCustomizations implements TrusonaficationUICustomizations {

    @Nullable
    @Override
    public Integer getDLScannerContainerId() {
        // A null id makes PDF417ExecutiveHandlerV2.fragmentContainerId throw, so the scanner needs
        // a customization that overrides this.
        return null;
    }

    @Override
    public boolean usesCustomDialog() {
        return false;
    }

    @Nullable
    @Override
    public Dialog trusonaficationDialog(Context context, Trusonafication trusonafication) {
        return null;
    }

    @Override
    public boolean usesCustomDLScanner() {
        return false;
    }

    @Nullable
    @Override
    public Fragment getCustomDLScanner(Trusonafication trusonafication) {
        return null;
    }

}

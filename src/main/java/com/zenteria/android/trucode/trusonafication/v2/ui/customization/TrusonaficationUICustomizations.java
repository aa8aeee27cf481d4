/*
 * Defines the UI hooks a host can supply. The dialog and the scanner each pair a flag with a
 * factory. TrusonaficationPrompt calls trusonaficationDialog only after usesCustomDialog returns
 * true, so that factory must then return a non-null dialog.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.customization;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.models.Trusonafication;

public interface TrusonaficationUICustomizations {
    // DL Scanner
    @IdRes Integer getDLScannerContainerId();

    // User Prompt Dialog
    boolean usesCustomDialog();
    Dialog trusonaficationDialog(Context context, Trusonafication trusonafication);

    // Custom DL Scanner
    boolean usesCustomDLScanner();
    Fragment getCustomDLScanner(Trusonafication trusonafication);
}

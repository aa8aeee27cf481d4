/*
 * Handles the reject choice the same way the acceptance handler handles accept. Both onClick
 * overloads dismiss the dialog and then report false: the DialogInterface one for the default
 * AlertDialog, the View one for a custom layout's reject button. Unlike acceptance, no touch data
 * is recorded.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.prompt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationPromptResultListener;

class PromptRejectionHandler implements View.OnClickListener, DialogInterface.OnClickListener {

    private TrusonaficationPromptResultListener trusonaficationPromptResultListener;
    /**
     * Set by DialogBuilder.setBehavior; the View onClick needs it non-null.
     */
    @Nullable
    private Dialog dialog;

    PromptRejectionHandler(TrusonaficationPromptResultListener trusonaficationPromptResultListener) {
        this.trusonaficationPromptResultListener = trusonaficationPromptResultListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        trusonaficationPromptResultListener.onTrusonaficationPromptResult(false);
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        trusonaficationPromptResultListener.onTrusonaficationPromptResult(false);
    }

    void setDialog(@Nullable Dialog trusonaficationDialog) {
        this.dialog = trusonaficationDialog;
    }
}

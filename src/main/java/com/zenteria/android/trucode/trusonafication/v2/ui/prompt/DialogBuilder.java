/*
 * Builds the accept/reject prompt in one of two ways. getDefaultDialog creates an AlertDialog
 * whose own buttons call the handlers through DialogInterface, and setBehavior wires the same
 * handlers onto the two id'd views of a host-built dialog. Either way the dialog is
 * non-cancelable.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.prompt;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;

import org.apache.commons.lang3.Validate;

public class DialogBuilder {

    private TrusonaficationActivityInterface trusonaficationActivityInterface;

    public DialogBuilder(TrusonaficationActivityInterface trusonaficationActivityInterface) {
        this.trusonaficationActivityInterface = trusonaficationActivityInterface;
    }

    Dialog getDefaultDialog(PromptAcceptanceHandler promptAcceptanceHandler, PromptRejectionHandler promptRejectionHandler, String trusonaficationPhraseText) {
        // Validate.notNull throws NullPointerException for a missing handler and otherwise returns
        // it. The handlers' dialog fields stay unset because AlertDialog passes itself into the
        // DialogInterface callback.
        return new AlertDialog
            .Builder(trusonaficationActivityInterface.getContext())
            .setPositiveButton(
                R.string.accept_string,
                Validate.notNull(promptAcceptanceHandler)
            )
            .setNegativeButton(
                R.string.reject_string,
                Validate.notNull(promptRejectionHandler)
            )
            .setCancelable(false)
            .setMessage(trusonaficationPhraseText)
            .create();
    }

    Dialog setBehavior(PromptAcceptanceHandler promptAcceptanceHandler, PromptRejectionHandler promptRejectionHandler, Dialog trusonaficationDialog) {
        // The handlers need the dialog before any view click, since their View onClick dismisses
        // it through this field.
        promptAcceptanceHandler.setDialog(trusonaficationDialog);
        promptRejectionHandler.setDialog(trusonaficationDialog);

        View acceptButton = trusonaficationDialog.findViewById(R.id.trusonafication_accept_button);
        View rejectButton = trusonaficationDialog.findViewById(R.id.trusonafication_reject_button);

        if (acceptButton == null || rejectButton == null) {
            throw new RuntimeException("Trusonafication Dialog layout must include views with the trusonafication_accept_button and trusonafication_reject_button ids");
        }

        // Only the accept button records touch coordinates; its touch listener returns false, so
        // the click still fires.
        acceptButton.setOnTouchListener(promptAcceptanceHandler);
        acceptButton.setOnClickListener(promptAcceptanceHandler);
        rejectButton.setOnClickListener(promptRejectionHandler);
        trusonaficationDialog.setCancelable(false);
        return trusonaficationDialog;
    }

}

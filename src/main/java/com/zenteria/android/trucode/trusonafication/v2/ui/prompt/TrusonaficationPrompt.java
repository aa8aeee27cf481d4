/*
 * Shows the trusonafication accept/reject prompt and ties it to the host activity's lifecycle.
 * show picks the default AlertDialog or the host's styled dialog based on usesCustomDialog, hands
 * fresh handlers to DialogBuilder and shows the result. The listener later gets true or false from
 * a button. The last shown dialog is kept so that onDestroy can dismiss it.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.prompt;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationPhrase;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationPromptResultListener;
import com.zenteria.android.trucode.trusonafication.v2.ui.customization.TrusonaficationUICustomizations;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrusonaficationPrompt implements DefaultLifecycleObserver {
    private final static Logger logger = LoggerFactory.getLogger(TrusonaficationPrompt.class);

    private TrusonaficationActivityInterface trusonaficationActivity;
    private TrusonaficationUICustomizations trusonaficationUICustomizations;
    private DialogBuilder dialogBuilder;
    private Dialog trusonaficationPromptDialog;

    public TrusonaficationPrompt(TrusonaficationActivityInterface trusonaficationActivity, TrusonaficationUICustomizations trusonaficationUICustomizations) {
        this.trusonaficationActivity = trusonaficationActivity;
        this.trusonaficationUICustomizations = trusonaficationUICustomizations;
        this.dialogBuilder = new DialogBuilder(trusonaficationActivity);

        // Registering here is what makes onDestroy run; without it a shown dialog would outlive
        // the destroyed activity and leak its window.
        trusonaficationActivity.getLifeCycle().addObserver(this);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        if (trusonaficationPromptDialog != null) {
            trusonaficationPromptDialog.dismiss();
        }
    }

    public void show(TrusonaficationPromptResultListener promptResultListener, Trusonafication trusonafication) {
        // New handlers are made on each call, each bound to this call's listener, so results from
        // one prompt go to the listener passed with it.
        PromptAcceptanceHandler promptAcceptanceHandler = new PromptAcceptanceHandler(promptResultListener);
        PromptRejectionHandler promptRejectionHandler = new PromptRejectionHandler(promptResultListener);

        if (!trusonaficationUICustomizations.usesCustomDialog()) {
            logger.debug("showing default dialog for trusonafication prompt");

            // The default path turns the trusonafication into prompt text through
            // TrusonaficationPhrase, using the activity's context.
            String trusonaficationPhraseText = new TrusonaficationPhrase(trusonafication).getForPrompt(trusonaficationActivity.getContext());
            trusonaficationPromptDialog = dialogBuilder.getDefaultDialog(promptAcceptanceHandler, promptRejectionHandler, trusonaficationPhraseText);
        } else {
            logger.debug("showing styled dialog for trusonafication prompt");

            // The host dialog must be non-null and contain both button ids, or setBehavior fails.
            Dialog styledDialog = trusonaficationPromptDialog = trusonaficationUICustomizations.trusonaficationDialog(trusonaficationActivity.getContext(), trusonafication);
            trusonaficationPromptDialog = dialogBuilder.setBehavior(promptAcceptanceHandler, promptRejectionHandler, styledDialog);
        }

        trusonaficationPromptDialog.show();
    }

}

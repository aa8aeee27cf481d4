/*
 * Builds and wires the trusonafication prompt dialog. It holds the context weakly and a handler
 * from the constructor, which a sticky TrusonaficationHandler on the default bus replaces on
 * registration. Registration then ends after the first delivery. getDefaultDialog produces a
 * non-cancelable AlertDialog with accept and reject buttons. setBehavior instead attaches the same
 * handlers to a custom dialog layout.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ForZenteriaUseOnly
public class DialogBuilder {
    private WeakReference<Context> contextReference;

    private TrusonaficationHandler trusonaficationHandler;

    public DialogBuilder(Context context, TrusonaficationHandler trusonaficationHandler) {
        this.contextReference = new WeakReference<>(context);
        this.trusonaficationHandler = trusonaficationHandler;

        EventBus.getDefault().register(this);
    }

    Dialog getDefaultDialog(AcceptHandler acceptHandler, RejectHandler rejectHandler, String prompt) {
        return new AlertDialog.Builder(contextReference.get())
                .setPositiveButton(R.string.accept_string, Validate.notNull(acceptHandler))
                .setNegativeButton(R.string.reject_string, Validate.notNull(rejectHandler))
                .setCancelable(false)
                .setMessage(prompt)
                .create();
    }

    TrusonaficationHandler getTrusonaficationHandler() {
        return this.trusonaficationHandler;
    }

    @Subscribe(sticky = true)
    public void onTrusonaficationHandler(TrusonaficationHandler trusonaficationHandler) {
        this.trusonaficationHandler = trusonaficationHandler;
        // Unregisters on the first delivery, so later sticky handlers do not replace this one.
        EventBus.getDefault().unregister(this);
    }

    Dialog setBehavior(AcceptHandler acceptHandler, RejectHandler rejectHandler, Dialog dialog) {
        // Both handlers receive the dialog first, so their view click paths can dismiss it.
        acceptHandler.setDialog(dialog);
        rejectHandler.setDialog(dialog);

        View acceptButton = dialog.findViewById(R.id.trusonafication_accept_button);
        View rejectButton = dialog.findViewById(R.id.trusonafication_reject_button);

        // A custom layout must contain both ids; otherwise the dialog is rejected with a
        // RuntimeException.
        if (acceptButton == null || rejectButton == null) {
            throw new RuntimeException("Trusonafication Dialog layout must include views with the trusonafication_accept_button and trusonafication_reject_button ids");
        }

        // The touch listener returns false, so the click listener on the same view still fires and
        // accepts once.
        acceptButton.setOnTouchListener(acceptHandler);
        acceptButton.setOnClickListener(acceptHandler);
        rejectButton.setOnClickListener(rejectHandler);

        dialog.setCancelable(false);
        return dialog;
    }
}

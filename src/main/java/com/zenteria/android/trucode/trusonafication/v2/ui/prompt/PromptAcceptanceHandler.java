/*
 * Reports acceptance of the prompt from either dialog style. The DialogInterface onClick serves
 * the default AlertDialog and the View onClick serves a custom layout's accept button; both
 * dismiss the dialog before calling the listener with true. onTouch also posts the touch position
 * as a sticky event, so subscribers that register later still receive the latest coordinates.
 */
package com.zenteria.android.trucode.trusonafication.v2.ui.prompt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenteria.android.resources.events.ComplexEvent;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationPromptResultListener;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PromptAcceptanceHandler implements View.OnClickListener, DialogInterface.OnClickListener, View.OnTouchListener {
    private final static Logger logger = LoggerFactory.getLogger(PromptAcceptanceHandler.class);

    private TrusonaficationPromptResultListener trusonaficationPromptResultListener;
    /**
     * Null until setDialog is called. Only the View onClick reads it, so DialogBuilder.setBehavior
     * must run before the accept view can be clicked.
     */
    @Nullable
    private Dialog dialog;

    PromptAcceptanceHandler(TrusonaficationPromptResultListener trusonaficationPromptResultListener) {
        this.trusonaficationPromptResultListener = trusonaficationPromptResultListener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        trusonaficationPromptResultListener.onTrusonaficationPromptResult(true);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        trusonaficationPromptResultListener.onTrusonaficationPromptResult(true);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        logger.debug("@onTouch(View, MotionEvent)");
        // getX and getY are relative to the touched view, not the screen.
        Number[] coordinates = {motionEvent.getX(), motionEvent.getY()};
        EventBus.getDefault().postSticky(new ComplexEvent(TruEvents.TOUCH_METADATA, coordinates));
        // Returning false leaves the event to the view's own handling, whose click reports the
        // acceptance once.
        return false;
    }

    void setDialog(@Nullable Dialog trusonaficationDialog) {
        this.dialog = trusonaficationDialog;
    }
}

/*
 * Listener for the trusonafication prompt's accept actions. It covers both an AlertDialog positive
 * button and a custom view button, and both lead to onAccept, which sends the response through
 * ResponseDelegate and then drops its references. A touch on the custom accept view records its
 * coordinates as a sticky event before the click fires. After destroy, the fragment and dialog are
 * null and isDestroyed returns true.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.events.ComplexEvent;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;
import com.zenteria.android.trucode.trusonafication.delegate.ResponseDelegate;

import org.apache.commons.lang3.ArrayUtils;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class AcceptHandler implements Destroyable, DialogInterface.OnClickListener, View.OnClickListener, View.OnTouchListener, TrusonaficationHandler.Accept {

    private static final Logger logger = LoggerFactory.getLogger(AcceptHandler.class);

    private TruCredentials truCredentials;

    private Trusonafication trusonafication;
    @Nullable
    private Fragment fragment;

    /**
     * Set by DialogBuilder.setBehavior; only the custom view click path dismisses it.
     */
    @Nullable
    private Dialog dialog;

    AcceptHandler(@NonNull Fragment fragment, Trusonafication trusonafication, TruCredentials truCredentials) {
        this.trusonafication = trusonafication;
        this.fragment = fragment;
        this.truCredentials = truCredentials;
    }

    @Override
    public void destroy() {
        fragment = null;
        dialog = null;
    }

    @Override
    public boolean isDestroyed() {
        return fragment == null;
    }

    @Override
    public void onAccept(@NonNull Trusonafication trusonafication) {
        // The response uses the credentials stored at construction. References are dropped only
        // after respond returns.
        new ResponseDelegate(fragment, trusonafication).respond(truCredentials);
        destroy();

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // On the AlertDialog path the response is sent first, then the dialog supplied by the
        // framework is dismissed.
        onAccept(trusonafication);
        dialog.dismiss();
    }

    /**
     * Stores the touch coordinates as a sticky event so they can travel with the response.
     * Returning false lets the view process the event as usual, so its own click accepts once.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        logger.debug("@onTouch(View, MotionEvent)");

        // Stores x then y as boxed Floats, in the touched view's own coordinates.
        Number[] metadata = ArrayUtils.<Float>toArray(event.getX(), event.getY());
        EventBus.getDefault().postSticky(new ComplexEvent<Number[]>(TruEvents.TOUCH_METADATA, metadata));

        // We don't want to actually handle the touch event so we return false
        return false;
    }

    /**
     * Package-private; DialogBuilder.setBehavior calls it before attaching the listeners.
     */
    void setDialog(@Nullable Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Requires setDialog to have been given a dialog, since the stored field is dismissed
        // before accepting.
        dialog.dismiss();
        onAccept(trusonafication);
    }
}

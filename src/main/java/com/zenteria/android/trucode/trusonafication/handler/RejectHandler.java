/*
 * Rejects a trusonafication when the user taps a reject control, which can be a dialog button or a
 * view. Each click path calls onReject with the stored id. onReject sends the rejection through
 * the response service on an I/O thread, delivers the result to a RejectCallback on the main
 * thread, and then unregisters from the event bus. The constructor registers so that a sticky
 * TruCredentials event posted earlier arrives at once, because onReject needs those credentials.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.client.Services;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.trucode.trusonafication.TrusonaficationHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ForZenteriaUseOnly
public class RejectHandler implements DialogInterface.OnClickListener, View.OnClickListener, TrusonaficationHandler
    .Reject {
    /**
     * Set through setDialog when the reject control is a view inside a dialog; onClick(View)
     * dismisses it and then clears the reference.
     */
    @Nullable
    private Dialog dialog;
    private TruCredentials truCredentials;
    private UUID trusonaficationId;

    public RejectHandler() {
        register();
    }

    /**
     * Calls the public constructor first, so registration happens before the id is stored;
     * Validate.notNull throws on a null id.
     */
    RejectHandler(@NonNull UUID trusonaficationId) {
        this();
        this.trusonaficationId = Validate.notNull(trusonaficationId);
    }

    /**
     * Used when the handler is a dialog button listener; the which argument is ignored, and the
     * dialog passed in is dismissed after the request is started.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        onReject(trusonaficationId);

        dialogInterface.dismiss();
    }

    @Override
    public void onClick(View v) {
        onReject(trusonaficationId);

        dialog.dismiss();
        dialog = null;
    }

    @Override
    public void onReject(@NonNull UUID trusonaficationId) {
        // This only subscribes to the request, so it returns before the rejection completes and
        // RejectCallback handles the result.
        Services.get().trusonaficationResponseService(truCredentials).reject(trusonaficationId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new RejectCallback());

        // After unregistering, the handler gets no further credential updates, so a later reject
        // on this instance uses the credentials already stored.
        unregister();
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    void setDialog(@Nullable Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Because the subscription is sticky, the last posted TruCredentials reaches the handler as
     * soon as it registers, even if it was posted earlier.
     */
    @Subscribe(sticky = true)
    public void setTruCredentials(TruCredentials truCredentials) {
        this.truCredentials = truCredentials;
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}

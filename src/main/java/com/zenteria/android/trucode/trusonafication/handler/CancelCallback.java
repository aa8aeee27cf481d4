/*
 * Cancels a scanning flow by rejecting the current trusonafication. Construction registers on the
 * default EventBus, which delivers any sticky trusonafication at once. cancelScanning unregisters
 * this object and its RejectHandler, then rejects by id. If no trusonafication has arrived,
 * cancelling only unregisters.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import androidx.annotation.VisibleForTesting;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.Subscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CancelCallback implements Subscriber {
    private RejectHandler rejectHandler = new RejectHandler();

    private Trusonafication trusonafication;

    public CancelCallback() {
        register();
    }

    public void cancelScanning() {
        unregister();

        if (trusonafication != null) {
            rejectHandler.onReject(trusonafication.getId());
        }
    }

    /**
     * Sticky, so a trusonafication posted before construction is still received during register.
     */
    @Subscribe(sticky = true)
    public void onTrusonafication(Trusonafication trusonafication) {
        this.trusonafication = trusonafication;
    }

    @Override
    public void register() {
        EventBus.getDefault().register(this);
    }

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    void setRejectHandler(RejectHandler rejectHandler) {
        this.rejectHandler = rejectHandler;
    }

    @Override
    public void unregister() {
        EventBus.getDefault().unregister(this);
        rejectHandler.unregister();
    }

}

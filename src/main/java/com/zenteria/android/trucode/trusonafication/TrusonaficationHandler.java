package com.zenteria.android.trucode.trusonafication;

import android.app.Dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.common.Subscriber;

import java.util.UUID;

/**
 * Callbacks an app supplies to drive a trusonafication. IdentityDocumentDelegate receives the
 * handler as a sticky EventBus event and passes it to the accept and scanner code. After a
 * rejection is sent because a required identity document is missing, onError receives a
 * RequiredIdentityDocumentException. If that rejection request fails, onError receives the network
 * error instead.
 */
public interface TrusonaficationHandler
{
    /**
     * Fragment to display for the trusonafication, if needed.
     *
     * @param trusonafication the trusonafication being handled
     *
     * @return The fragment to display or null if none is needed.
     */
    @Nullable Fragment prepare(Trusonafication trusonafication);

    /**
     * Dialog to display for the trusonafication, if any.
     *
     * @return The dialog that will be displayed or null.
     */
    @Nullable Dialog trusonaficationDialog(Trusonafication trusonafication);

    /**
     * Container ID for fragments displayed while handling the trusonafication.
     *
     * @return Container Id or null.
     */
    @Nullable Integer fragmentContainerId();

    /**
     * Called when the trusonafication has completed.
     *
     * @param truonaficationStatus status of the trusonafication
     */
    void onComplete(TrusonaficationStatus truonaficationStatus);

    /**
     * Called when an error has occurred.
     *
     * @param throwable is the error notification
     */
    void onError(Throwable throwable);

    /** Allows for reaction to a Trusonafication Rejection event. */
    @ForZenteriaUseOnly
    interface Reject extends Subscriber
    {
        /**
         * Called when a Trusonafication has been rejected.
         *
         * @param trusonaficationId uniquely identifies the Trusonafication that was rejected
         */
        void onReject(@NonNull UUID trusonaficationId);
    }

    /** Allows for reaction to a Trusonafication Accept event. */
    @ForZenteriaUseOnly
    interface Accept
    {
        /**
         * Called when a Trusonafication has been accepted.
         *
         * @param trusonafication the Trusonafication that was accepted
         */
        void onAccept(Trusonafication trusonafication);
    }
}

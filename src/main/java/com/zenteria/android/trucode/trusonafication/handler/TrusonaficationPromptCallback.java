/*
 * Observes a DialogBuilder and, when one arrives, shows the prompt for a trusonafication with
 * accept and reject handlers attached. onNext asks the builder's handler for a styled dialog. If
 * it gets none, it falls back to the builder's default dialog, which shows the prompt phrase. The
 * chosen dialog is posted to the event bus as a sticky weak reference and then shown. The fragment
 * reference is dropped on completion or on error, so the callback stops holding it once the stream
 * ends.
 */
package com.zenteria.android.trucode.trusonafication.handler;

import android.app.Dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.delegate.TrusonaficationPhrase;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class TrusonaficationPromptCallback extends BaseObserver<DialogBuilder> {
    private static final Logger logger = LoggerFactory.getLogger(TrusonaficationPromptCallback.class);
    /**
     * onComplete and onError set this to null, while onNext reads it, so it is only usable while
     * the stream is active.
     */
    @Nullable
    private Fragment fragment;
    private TrusonaficationPhrase trusonaficationPhrase;
    private Trusonafication trusonafication;
    private TruCredentials truCredentials;

    public TrusonaficationPromptCallback(Fragment fragment, Trusonafication trusonafication,
                                         TruCredentials truCredentials) {
        super(fragment.getContext());

        this.trusonaficationPhrase = new TrusonaficationPhrase(trusonafication);
        this.trusonafication = Validate.notNull(trusonafication);
        this.fragment = Validate.notNull(fragment);
        this.truCredentials = truCredentials;
    }

    @Override
    public void onComplete() {
        super.onComplete();

        fragment = null;
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);

        fragment = null;
    }

    @Override
    public void onNext(DialogBuilder builder) {
        // New handlers are made for each emission, and the reject handler registers itself on the
        // event bus in its constructor.
        AcceptHandler acceptHandler = new AcceptHandler(fragment, trusonafication, truCredentials);
        RejectHandler rejectHandler = new RejectHandler(trusonafication.getId());
        Dialog dialog = builder.getTrusonaficationHandler().trusonaficationDialog(trusonafication);

        // A null dialog from the handler means there is no styled dialog, so the default one is
        // built with the prompt phrase; otherwise setBehavior attaches both handlers to the given
        // dialog.
        if (dialog == null) {
            logger.debug("showing default dialog for trusonafication prompt");

            dialog = builder.getDefaultDialog(acceptHandler, rejectHandler,
                trusonaficationPhrase.getForPrompt(fragment.getContext()));
        } else {
            logger.debug("showing styled dialog for trusonafication prompt");

            dialog = builder.setBehavior(acceptHandler, rejectHandler, dialog);
        }

        // A WeakReference lets sticky subscribers reach the current dialog without the bus holding
        // it strongly; being sticky, a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new WeakReference<>(dialog));

        dialog.show();
    }
}

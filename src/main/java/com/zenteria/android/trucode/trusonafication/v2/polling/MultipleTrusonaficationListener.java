/*
 * Handles trusonafications found by a TrusonaficationPoller, handing each in-progress one to a
 * TrusonaficationDelegate while pausing the poller. The poller registers itself through
 * setTrusonaficationPoller when it is constructed with this listener. onTrusonafication then marks
 * the poller in progress so later ticks skip fetching. This object is also passed to the delegate,
 * and onTrusonaficationProcessCompleted clears the flag so polling resumes.
 */
package com.zenteria.android.trucode.trusonafication.v2.polling;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.v2.delegate.TrusonaficationDelegate;
import com.zenteria.android.trucode.trusonafication.v2.interfaces.TrusonaficationActivityInterface;
import com.zenteria.android.trucode.trusonafication.v2.listeners.TrusonaficationCompletionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultipleTrusonaficationListener implements TrusonaficationListener, TrusonaficationCompletionListener {
    private static final Logger logger = LoggerFactory.getLogger(MultipleTrusonaficationListener.class);
    private TrusonaficationDelegate trusonaficationDelegate;
    private TrusonaficationPoller trusonaficationPoller;

    public MultipleTrusonaficationListener(@NonNull TrusonaficationActivityInterface trusonaficationActivityInterface, @NonNull TruCredentials truCredentials) {
        trusonaficationDelegate = new TrusonaficationDelegate(trusonaficationActivityInterface, truCredentials, this);
    }

    public TrusonaficationDelegate getTrusonaficationDelegate() {
        return trusonaficationDelegate;
    }

    /**
     * Package-private; the TrusonaficationPoller constructor calls it to link the two objects.
     */
    void setTrusonaficationPoller(TrusonaficationPoller trusonaficationPoller) {
        this.trusonaficationPoller = trusonaficationPoller;
    }

    @Override
    public void onErrorFetchingTrusonafication(Throwable throwable) {
        logger.warn("A request to fetch the next trusonafication has failed.", throwable);
    }

    @Override
    public void onTrusonafication(Trusonafication trusonafication) {
        logger.debug("Trusonafication");
        logger.trace("Trusonafication => {}", trusonafication);
        // Only IN_PROGRESS trusonafications are handled, and any other status is ignored. The
        // poller must already be linked. setInProgress comes first so that ticks stop fetching
        // before the delegate starts.
        if (trusonafication.getStatus().equals(TrusonaficationStatus.IN_PROGRESS)) {
            trusonaficationPoller.setInProgress();
            trusonaficationDelegate.onNext(trusonafication);
        }
    }

    @Override
    public void onTrusonaficationProcessCompleted() {
        // The null check lets completion be reported even when no poller was ever attached.
        if(trusonaficationPoller != null) {
            trusonaficationPoller.clearInProgress();
        }
    }
}

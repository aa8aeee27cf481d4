/*
 * Starts the response to a trusonafication by settling user presence and handing the outcome to a
 * UserPresenceCallback. respond picks one of three paths: prompt through TruPresenceProvider when
 * presence is required and can be prompted, emit UNAVAILABLE when it is required but cannot be
 * prompted, and emit SKIPPED when it is not required. destroy releases the provider and drops the
 * fragment, which is also what isDestroyed checks.
 */
package com.zenteria.android.trucode.trusonafication.delegate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.Destroyable;
import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.UserPresence;
import com.zenteria.android.trucode.trusonafication.UserPresenceCallback;
import com.zenteria.android.trucode.trusonafication.provider.TruPresenceProvider;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class ResponseDelegate implements Destroyable
{
    private static final Logger logger = LoggerFactory.getLogger(ResponseDelegate.class);
    /**
     * Null without a fragment, as a handler may prepare none; presence can't be prompted for then.
     */
    @Nullable
    private TruPresenceProvider truPresenceProvider;
    private Trusonafication trusonafication;

    @Nullable
    private Fragment fragment;

    public ResponseDelegate(@Nullable Fragment fragment, Trusonafication trusonafication)
    {
        // fragment.getActivity() can itself be null when the fragment is not attached; that value
        // is passed on unchanged.
        this.truPresenceProvider = fragment == null ? null : new TruPresenceProvider(fragment.getActivity());
        this.trusonafication = trusonafication;
        this.fragment = fragment;
    }

    @Override
    public void destroy()
    {
        logger.debug("@destroy()");

        if(truPresenceProvider != null)
        {
            truPresenceProvider.destroy();
        }
        fragment = null;
    }

    @Override
    public boolean isDestroyed()
    {
        // Also true when the delegate was built with a null fragment, before destroy is ever
        // called.
        return fragment == null;
    }

    public void respond(TruCredentials truCredentials)
    {
        logger.debug("@respond()");

        if(trusonafication.isUserPresence())
        {
            logger.debug("Trusonafication requires user presence");

            if(truPresenceProvider != null && truPresenceProvider.canPromptForUserPresence())
            {
                logger.debug("Current device can prompt for user presence");

                // Posted as a sticky event before prompting, so it is already on the bus by the
                // time the prompt runs; a later sticky callback replaces it, since sticky events
                // are kept per class.
                EventBus.getDefault().postSticky(new UserPresenceCallback(fragment, trusonafication, truCredentials));

                truPresenceProvider.promptForUserPresence(trusonafication);
            }
            else
            {
                logger.warn("Current implementation does not support required user presence");

                // No fragment is given here, and UNAVAILABLE leads the callback to reject the
                // trusonafication.
                Observable.just(UserPresence.UNAVAILABLE)
                          .subscribeOn(Schedulers.io())
                          .unsubscribeOn(Schedulers.io())
                          .observeOn(Schedulers.io())
                          .subscribe(new UserPresenceCallback(null, trusonafication, truCredentials));
            }
        }
        else
        {
            logger.debug("Trusonafication does *not* requires user presence");

            // SKIPPED moves on to identity document handling with the fragment, on an io thread.
            Observable.just(UserPresence.SKIPPED)
                      .subscribeOn(Schedulers.io())
                      .unsubscribeOn(Schedulers.io())
                      .observeOn(Schedulers.io())
                      .subscribe(new UserPresenceCallback(fragment, trusonafication, truCredentials));
        }
    }
}

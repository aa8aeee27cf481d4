/*
 * Reacts to one user presence outcome for one trusonafication: verified or skipped presence
 * continues into identity document handling, while unavailable or canceled presence rejects the
 * trusonafication. Each instance gets a random id that alone defines its equality and hash, so two
 * callbacks built from the same inputs stay distinct. The fragment is held weakly, so by the time
 * onNext runs it may already be gone.
 */
package com.zenteria.android.trucode.trusonafication;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;
import com.zenteria.android.resources.core.BaseObserver;
import com.zenteria.android.resources.credentials.TruCredentials;
import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.trusonafication.delegate.IdentityDocumentDelegate;
import com.zenteria.android.trucode.trusonafication.handler.RejectHandler;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ForZenteriaUseOnly
public class UserPresenceCallback extends BaseObserver<UserPresence>
{
    private static final Logger logger = LoggerFactory.getLogger(UserPresenceCallback.class);
    private Trusonafication trusonafication;
    private WeakReference<Fragment> fragment;
    private final UUID id;
    private TruCredentials truCredentials;

    public UserPresenceCallback(@Nullable Fragment fragment,
                                Trusonafication trusonafication,
                                TruCredentials truCredentials)
    {
        this.trusonafication = Validate.notNull(trusonafication);
        // Weak so that a pending callback does not keep the fragment alive; a null fragment gives
        // a reference whose get() returns null.
        this.fragment = new WeakReference<>(fragment);
        this.id = UUID.randomUUID();
        this.truCredentials = truCredentials;
    }

    @Override
    public boolean equals(final Object obj)
    {
        return obj != null && obj.getClass().equals(this.getClass()) &&
               ((UserPresenceCallback) obj).id.equals(id);
    }

    @Override
    public int hashCode()
    {
        return id.toString().hashCode();
    }

    @Override
    public void onNext(@NonNull UserPresence userPresence)
    {
        logger.debug("@handleTrusonafication(UserPresence) => {}", userPresence);

        switch(userPresence)
        {
            case VERIFIED:
            case SKIPPED:
                // fragment.get() may be null here if the fragment was collected or none was given.
                new IdentityDocumentDelegate(truCredentials, trusonafication).handleIdentityDocument(fragment.get());
                break;
            case UNAVAILABLE:
            case CANCELED:
                new RejectHandler().onReject(trusonafication.getId());
                break;
            default:
        }
    }
}

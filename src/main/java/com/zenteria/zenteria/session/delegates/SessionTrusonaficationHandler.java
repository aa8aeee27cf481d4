/*
 * Turns a trusonafication outcome into a session action for one activity. The constructor builds a
 * SessionProvider from the activity and its factory callbacks, then observes the activity's
 * lifecycle so the provider is told when the activity is destroyed. onTrusonaficationResult either
 * authorizes the session or reports a creation error.
 */
package com.zenteria.zenteria.session.delegates;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenteria.android.resources.enums.TrusonaficationStatus;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.cache.RuntimeData;
import com.zenteria.zenteria.session.SessionProvider;
import com.zenteria.zenteria.session.callbacks.SessionCallbacksFactory;
import com.zenteria.zenteria.ui.activities.base.BaseActivity;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SessionTrusonaficationHandler implements DefaultLifecycleObserver {

    private static final Logger logger = LoggerFactory.getLogger(SessionTrusonaficationHandler.class);

    private SessionProvider sessionProvider;

    public SessionTrusonaficationHandler(BaseActivity activity) {
        sessionProvider = new SessionProvider(activity, SessionCallbacksFactory.getCallbacks(activity));
        // Registering here means onDestroy below is called without the activity forwarding it.
        activity.getLifecycle().addObserver(this);
    }

    public void onTrusonaficationResult(TrusonaficationStatus status) {
        logger.debug("@onComplete(TrusonaficationStatus)");
        // Compared with ==, so a null status falls to the error branch instead of throwing.
        if (status == TrusonaficationStatus.ACCEPTED) {
            // The id is not passed with the status but read from the RuntimeData singleton at this
            // moment.
            UUID id = RuntimeData.getInstance().getSessionTrusonaficationId();
            sessionProvider.authorizeSession(id);
            AnalyticsWrapper.getInstance().logEvent(FirebaseCustomEvent.SESSION_TRUSONAFICATION_ACCEPT);
        } else {
            sessionProvider.reportSessionCreationError();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner lifecycleOwner) {
        sessionProvider.onDestroy(lifecycleOwner);
    }
}

/*
 * Handles the session-create response. A success starts the trusonafication activity with the
 * returned id and a provider built for the presenter's region. HTTP 451 is reported to Sentry and
 * shows a finishing error dialog. Any other status is passed to onError as an
 * IllegalStateException, so the base observer's error handling applies.
 */
package com.zenteria.zenteria.presence;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.api.ZenteriaProvider;
import com.zenteria.zenteria.core.BaseObserver;
import com.zenteria.zenteria.rest.services.session.SessionResponse;
import com.zenteria.zenteria.ui.activities.base.BasePresenter;
import com.zenteria.zenteria.utils.sentry.SentryWrapper;

import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

class SessionCreatedCallback extends BaseObserver<BasePresenter<?>, Response<SessionResponse>> {

    private static final Logger logger = LoggerFactory.getLogger(SessionCreatedCallback.class);

    @Nullable
    private ZenteriaProvider zenteriaProvider;

    SessionCreatedCallback(@NonNull BasePresenter<?> basePresenter) {
        super(basePresenter);

        // Built once, from the region the presenter reports at construction time.
        zenteriaProvider = new ZenteriaProvider(basePresenter.getRegion());
    }

    @Override public void onNext(Response<SessionResponse> response) {
        logger.debug("response => {}", response);

        if (response.isSuccessful()) {
            UUID trusonaficationId = response.body().getTrusonaficationId();

            getPresenter().startTrusonaficationActivity(zenteriaProvider.zenteria(), trusonaficationId);
        }
        else if (response.code() == 451) {
            // 451: session refused because the device failed attestation
            SentryWrapper.getInstance().capture("Device is unable to start a session due to a failed attestation");

            getPresenter().displayFinishingErrorDialog(R.string.sad_sorry, R.string.failed_attestation_label);

        }
        else {
            // Turns an unexpected status, for example 500, into the same error path a thrown
            // failure would take.
            onError(new IllegalStateException("failed to create a session"));
        }
    }

}

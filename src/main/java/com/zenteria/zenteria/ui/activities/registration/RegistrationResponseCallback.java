/*
 * Observer for the registration request's response. A successful HTTP response hides the progress
 * bar and opens email verification with the stored address. An unsuccessful one is routed to
 * onError as an IllegalStateException.
 */
package com.zenteria.zenteria.ui.activities.registration;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.DisposableBaseObserver;
import com.zenteria.zenteria.preferences.Registration;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Response;

public class RegistrationResponseCallback extends DisposableBaseObserver<RegistrationPresenter, Response<Void>> {
    private static final Logger logger = LoggerFactory.getLogger(RegistrationResponseCallback.class);

    RegistrationResponseCallback(@NonNull RegistrationPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onNext(Response<Void> response) {
        logger.trace("response => {}", response);

        onNext(response.isSuccessful());
    }

    /**
     * Kept separate so a boolean alone can drive the outcome. The email address comes from
     * LocalPreferences, because the response body is Void.
     */
    void onNext(boolean success) {
        if (success) {
            getPresenter().hideProgressBar();

            Registration registration = getPresenter().getLocalPreferences().getRegistration();

            getPresenter().loadEmailVerificationView(registration.getEmailAddress());
        } else {
            onError(new IllegalStateException("registration failed. SAD!"));
        }
    }
}

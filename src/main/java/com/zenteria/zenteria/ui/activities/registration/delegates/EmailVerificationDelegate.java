/*
 * Forwards the email-verification screen's two user events to the registration presenter: a report
 * that no email arrived yet, and a confirmed verification, which moves on to the rewarding-moment
 * view.
 */
package com.zenteria.zenteria.ui.activities.registration.delegates;

import androidx.annotation.NonNull;

import com.zenteria.zenteria.core.FragmentPresenterDelegate;
import com.zenteria.zenteria.ui.activities.registration.RegistrationPresenter;
import com.zenteria.zenteria.ui.fragments.email_verification.EmailVerification;

public class EmailVerificationDelegate extends FragmentPresenterDelegate<RegistrationPresenter, EmailVerificationDelegate>
        implements EmailVerification
{
    EmailVerificationDelegate(@NonNull RegistrationPresenter registrationPresenter)
    {
        super(registrationPresenter);
    }

    @Override
    public void onEmailNotReceivedButtonPressed()
    {
        getPresenter().onEmailNotYetReceived();
    }

    @Override
    public void onVerifiedEmail()
    {
        getPresenter().loadRewardingMomentView();
    }
}

package com.zenteria.zenteria.ui.fragments.email_verification;

/**
 * Events for a verified email and a press of the not-received button.
 */
public interface EmailVerification {

    void onVerifiedEmail();

    void onEmailNotReceivedButtonPressed();
}

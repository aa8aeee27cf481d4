package com.zenteria.zenteria.ui.fragments.email_verification;

/**
 * Handlers for the change-email and need-more-help buttons.
 */
public interface ResendEmail {

    void onChangeEmailButtonPressed();

    void onNeedMoreHelpButtonPressed();

}

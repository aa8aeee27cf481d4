/*
 * Declares the callback that receives an email address once the user has confirmed it.
 */
package com.zenteria.zenteria.ui.fragments.registration_email;

public interface RegistrationEmail {

    void onConfirmedEmail(String email);
}

/*
 * Declares the single callback through which a host receives a computer-login request.
 */
package com.zenteria.zenteria.ui.fragments.registration;

public interface RegistrationCompletedCallbacks {

    void onComputerLoginRequested();
}

/*
 * Lets the email editor send the host back to the email list after a save.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.emails;

public interface EmailCallbacks {
    void returnToMyEmailScreen();
}

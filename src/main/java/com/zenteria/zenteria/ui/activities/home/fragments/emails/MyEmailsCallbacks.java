package com.zenteria.zenteria.ui.activities.home.fragments.emails;

import androidx.annotation.Nullable;

import com.zenteria.zenteria.core.domain.UserEmail;

/**
 * Lets the email list talk back to its host screen: showing or hiding the add button, and opening
 * the email editor, where null means a new address.
 */
public interface MyEmailsCallbacks {

    void updateAddEmailButtonVisibility(boolean isEnabled);

    void loadEmailFragment(@Nullable UserEmail userEmail);
}

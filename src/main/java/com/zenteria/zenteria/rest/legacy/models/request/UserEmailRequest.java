package com.zenteria.zenteria.rest.legacy.models.request;

import com.google.gson.annotations.SerializedName;
import com.zenteria.zenteria.core.domain.UserEmail;

/**
 * The email record to create or update, under a "user_email" key.
 */
public class UserEmailRequest {

    @SerializedName("user_email")
    private UserEmail userEmail;

    public void setUserEmail(UserEmail userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * For a new address, which has no record yet.
     */
    public void setEmailAddress(String emailAddress) {
        this.userEmail = new UserEmail();
        this.userEmail.setEmailAddress(emailAddress);
    }
}

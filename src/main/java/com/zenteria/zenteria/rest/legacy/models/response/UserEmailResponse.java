/*
 * Result of an email update. Gson fills both the set of changed field names and the updated email
 * record, but only the record is exposed through a getter.
 */
package com.zenteria.zenteria.rest.legacy.models.response;

import com.google.gson.annotations.SerializedName;
import com.zenteria.zenteria.core.domain.UserEmail;

import java.util.Set;

public class UserEmailResponse extends BaseResponse {

    @SerializedName("updated_fields")
    private Set<String> fields;

    @SerializedName("updated_record")
    private UserEmail userEmail;

    public UserEmail getUserEmail() {
        return userEmail;
    }
}

/*
 * Builds a user's display name: the full name when both parts exist, the nickname otherwise.
 */
package com.zenteria.zenteria.utils.displayed_name;

import com.zenteria.zenteria.core.domain.User;

import org.apache.commons.lang3.StringUtils;

public class DisplayedName {

    public String getFrom(User user) {
        if (user.getFirstName() != null && user.getLastName() != null) {

            // Lowercasing before capitalize turns "aBC" into "Abc" for each part.
            return String.format("%s %s", StringUtils.capitalize(user.getFirstName().toLowerCase()), StringUtils.capitalize(user.getLastName().toLowerCase()));
        } else {
            // Reached when either name part is null; the nickname is lowercased without
            // capitalizing.
            return user.getNickname().toLowerCase();
        }
    }
}

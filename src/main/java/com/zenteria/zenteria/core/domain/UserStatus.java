package com.zenteria.zenteria.core.domain;

/**
 * A user's status as the server names it: PENDING until an email address is verified.
 */
public enum UserStatus {

    PENDING, ACTIVE
}

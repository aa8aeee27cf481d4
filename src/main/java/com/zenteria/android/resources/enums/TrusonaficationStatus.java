/*
 * Outcomes a trusonafication can report, from in progress through accepted, rejected, failed or
 * expired.
 */
package com.zenteria.android.resources.enums;

public enum TrusonaficationStatus {
    INVALID,
    INVALID_ZENTERIA_ID,
    IN_PROGRESS,
    REJECTED,
    ACCEPTED,
    CANCELED,
    FAILED,
    INVALID_EMAIL,
    ACCEPTED_AT_LOWER_LEVEL,
    ACCEPTED_AT_HIGHER_LEVEL,
    EXPIRED
}

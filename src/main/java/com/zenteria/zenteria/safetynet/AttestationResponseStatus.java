/*
 * Result of an attestation check: passed, failed integrity, or unreadable.
 */
package com.zenteria.zenteria.safetynet;

public enum AttestationResponseStatus {

    VALID,
    INVALID,
    ERROR,
}

/*
 * Name suffix values from JUNIOR and SENIOR through NINTH, plus UNKNOWN.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum NameSuffix {
    JUNIOR,
    SENIOR,
    FIRST,
    SECOND,
    THIRD,
    FOURTH,
    FIFTH,
    SIXTH,
    SEVENTH,
    EIGHTH,
    NINTH,
    UNKNOWN
}

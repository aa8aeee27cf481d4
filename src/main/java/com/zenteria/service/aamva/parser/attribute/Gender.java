/*
 * Fixed set of gender values, including OTHER and an UNKNOWN constant.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum Gender {
    MALE,
    FEMALE,
    OTHER,
    UNKNOWN
}

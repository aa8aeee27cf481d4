/*
 * Issuing countries; the magnetic stripe parser always reports UNKNOWN here.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum IssuingCountry {
    UNITED_STATES,
    CANADA,
    UNKNOWN
}

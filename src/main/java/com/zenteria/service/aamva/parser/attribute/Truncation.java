/*
 * Truncation states for a field; the magnetic stripe parser always returns UNKNOWN.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum Truncation {
    TRUNCATED,
    NONE,
    UNKNOWN
}

/*
 * Fixed set of hair color values, including an UNKNOWN constant.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum HairColor {
    BALD,
    BLACK,
    BLOND,
    BROWN,
    GREY,
    RED,
    SANDY,
    WHITE,
    UNKNOWN
}

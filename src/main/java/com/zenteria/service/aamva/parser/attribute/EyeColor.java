/*
 * Fixed set of eye color values, including an UNKNOWN constant.
 */
package com.zenteria.service.aamva.parser.attribute;

public enum EyeColor {
    BLACK,
    BLUE,
    BROWN,
    GRAY,
    GREEN,
    HAZEL,
    MAROON,
    PINK,
    DICHROMATIC,
    UNKNOWN
}

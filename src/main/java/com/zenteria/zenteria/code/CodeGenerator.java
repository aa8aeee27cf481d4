/*
 * Turns a CodeKey into the ZenteriaCode it produces at the moment of the call.
 */
package com.zenteria.zenteria.code;

public interface CodeGenerator {
    ZenteriaCode generate(CodeKey key);
}

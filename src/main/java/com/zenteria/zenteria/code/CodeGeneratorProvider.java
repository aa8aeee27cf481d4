/*
 * Gives callers one shared CodeGenerator, a KotlinCodeGenerator built once when this class is
 * loaded.
 */
package com.zenteria.zenteria.code;

public class CodeGeneratorProvider {

    private static final CodeGenerator Singleton = new KotlinCodeGenerator();

    public static CodeGenerator Instance() {
        return Singleton;
    }
}

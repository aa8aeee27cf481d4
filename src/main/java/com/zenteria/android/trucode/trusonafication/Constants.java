/*
 * Holds three string key constants used elsewhere in the trusonafication package.
 */
package com.zenteria.android.trucode.trusonafication;

public class Constants
{
    public static final String DESCRIPTION_KEY = "description_key";
    public static final String TITLE_KEY = "title_key";
    public static final String TRUSONAFICATION_KEY = "trusonafication_key";
}

/*
 * Tells whether a package name, once trimmed, starts with the fixed app prefix; a null name counts
 * as empty and gives false.
 */
package com.zenteria.android.trucode.trusonafication;

import org.apache.commons.lang3.StringUtils;

public class ZenteriaAppChecker
{
    public boolean isZenteriaApp(final String packageName)
    {
        String trimmedPackageName = StringUtils.trimToEmpty(packageName);

        return trimmedPackageName.startsWith("com.zenteria.zenteria");
    }
}

/*
 * Lists the four possible outcomes of a user presence check.
 */
package com.zenteria.android.trucode.trusonafication;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public enum UserPresence
{
    VERIFIED, CANCELED, SKIPPED, UNAVAILABLE
}

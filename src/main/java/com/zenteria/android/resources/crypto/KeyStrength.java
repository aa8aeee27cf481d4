/*
 * Two-level key strength passed to TruKeyStore.initialize.
 */
package com.zenteria.android.resources.crypto;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public enum KeyStrength {
    WEAK,
    STRONG;
}

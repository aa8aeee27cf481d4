/*
 * Supplies an identifier string; the result delegate hands it to TruCodeProvider.
 */
package com.zenteria.android.trucode.camera.trucode;

import com.zenteria.android.resources.annotations.ForZenteriaUseOnly;

@ForZenteriaUseOnly
public interface IdentifierProvider {
    String identifier();
}

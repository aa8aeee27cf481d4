package com.zenteria.android.trucode.camera.pdf417;

import androidx.annotation.Nullable;

import com.zenteria.android.resources.models.IdentityDocument;
import com.zenteria.android.trucode.camera.pdf417.domain.DriversLicenseScanResult;

/**
 * Handler for registering a scanned drivers license as an identity document.
 */

public interface PDF417UpgradeHandler extends PDF417Handler {

    /**
     * Process the resulting identity document.
     *
     * @param identityDocument the identity document
     */
    void onSuccess(@Nullable IdentityDocument<DriversLicenseScanResult> identityDocument);

}

package com.zenteria.android.trucode.camera.trucode.deeplink;

import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Contract for turning a deep link URI into a TruCode payload or a result-delegate error.
 */
public interface TruCodeDeepLink
{

    /**
     * Handles the payload received from the TruCode.  In case of an error, the same {@link TruCodeResultDelegate} used
     * for CameraFragment handling is used for error handling.
     *
     * @param data the deep link URI carrying the TruCode payload
     */
    void handleData(@NonNull final Uri data);
}

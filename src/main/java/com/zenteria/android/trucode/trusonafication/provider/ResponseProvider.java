/*
 * Turns a non-null trusonafication into its TrusonaficationResponse, and that single method is the
 * whole contract.
 */
package com.zenteria.android.trucode.trusonafication.provider;

import androidx.annotation.NonNull;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.resources.models.TrusonaficationResponse;

interface ResponseProvider {
    TrusonaficationResponse getTrusonaficationResponse(@NonNull Trusonafication trusonafication);
}

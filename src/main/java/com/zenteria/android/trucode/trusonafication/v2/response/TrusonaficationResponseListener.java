/*
 * Receives outcomes of sending a trusonafication response: a final status, a failure to process
 * the response, or an error.
 */
package com.zenteria.android.trucode.trusonafication.v2.response;

import com.zenteria.android.resources.enums.TrusonaficationStatus;

public interface TrusonaficationResponseListener {

    void onError(Throwable throwable);
    void handleFailureToProcessExTruso();
    void onTrusonaficationCompleted(TrusonaficationStatus status);
}

/*
 * Relays fingerprint scan outcomes to FingerprintVerificationActivity. A match ends the scan as
 * successful, while failures, errors and help messages make the dialog show its error alert and
 * enter-code button. destroy drops the activity reference, and the activity calls it in onStop
 * alongside destroying the fingerprint provider.
 */
package com.zenteria.android.trucode.trusonafication.ui.fingerprint;

import android.hardware.fingerprint.FingerprintManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.zenteria.android.resources.Destroyable;

class FingerprintAuthenticationCallback extends FingerprintManagerCompat.AuthenticationCallback implements Destroyable
{
    @Nullable
    private FingerprintVerificationActivity fingerprintVerificationActivity;

    FingerprintAuthenticationCallback( @NonNull FingerprintVerificationActivity fingerprintVerificationActivity )
    {
        this.fingerprintVerificationActivity = fingerprintVerificationActivity;
    }

    @Override
    public void destroy()
    {
        fingerprintVerificationActivity = null;
    }

    @Override
    public boolean isDestroyed()
    {
        return fingerprintVerificationActivity == null;
    }

    @Override
    public void onAuthenticationError( int errMsgId, CharSequence errString )
    {
        // A cancelled scan is not shown as an unrecognised fingerprint. Every other error code
        // gets the same display as a failed match.
        if ( errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED )
            return;

        fingerprintVerificationActivity.displayFingerprintNotRecognizedError();
    }

    @Override
    public void onAuthenticationFailed()
    {
        fingerprintVerificationActivity.displayFingerprintNotRecognizedError();
    }

    /**
     * The help text is ignored; any help message produces the generic error display.
     */
    @Override
    public void onAuthenticationHelp( int helpMsgId, CharSequence helpString )
    {
        fingerprintVerificationActivity.displayUnknownError();
    }

    @Override
    public void onAuthenticationSucceeded( FingerprintManagerCompat.AuthenticationResult result )
    {
        fingerprintVerificationActivity.onSuccessfulFingerprintScan();
    }
}

/*
 * Starts the scan in onPostResume and tears it down in onStop, and the scanning flag stops a
 * second scan from starting while one is live. FingerprintAuthenticationCallback calls the
 * package-private display and success methods, which drive the FingerprintDialogFragment. The
 * activity is registered on the EventBus from onStart to onStop so it can react to an expiry
 * event.
 */
package com.zenteria.android.trucode.trusonafication.ui.fingerprint;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.android.resources.events.TruEvent;
import com.zenteria.android.trucode.R;
import com.zenteria.android.trucode.common.Subscriber;
import com.zenteria.android.trucode.common.TruEvents;
import com.zenteria.android.trucode.fingerprint.FingerprintProvider;
import com.zenteria.android.trucode.fingerprint.TruFingerprintProvider;

import org.apache.commons.lang3.Validate;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs one fingerprint scan. It returns RESULT_OK on a match, while the dialog buttons return
 * RESULT_CANCELED, and expiry ends it as the cancel button does. The launching intent's extras
 * become the dialog arguments and must be non-null.
 */
public class FingerprintVerificationActivity extends AppCompatActivity implements Subscriber
{
    private static final Logger logger = LoggerFactory.getLogger(FingerprintVerificationActivity.class);

    private FingerprintAuthenticationCallback fingerprintAuthenticationCallback;
    private FingerprintDialogFragment         fingerprintDialogFragment;
    private FingerprintProvider               fingerprintProvider;
    /**
     * True from the start of a scan until onStop. onPostResume runs on every resume, so without
     * this flag a resume with no stop in between would start a second authentication and dialog.
     */
    private boolean                           scanning;

    private void displayFingerprintScanningDialog()
    {
        fingerprintDialogFragment = FingerprintDialogFragment.newInstance( Validate.notNull( getIntent().getExtras() ) );
        fingerprintDialogFragment.show( getSupportFragmentManager(),"FingerprintDialogFragment" );
    }

    private void prepareForScanning()
    {
        if ( scanning )
            return;
        scanning = true;
        // The callback holds this activity until onStop destroys it.
        fingerprintAuthenticationCallback = new FingerprintAuthenticationCallback( this );
        fingerprintProvider = new TruFingerprintProvider( this );
        fingerprintProvider.authenticate( fingerprintAuthenticationCallback );
        displayFingerprintScanningDialog();
    }

    void displayFingerprintNotRecognizedError()
    {
        if ( fingerprintDialogFragment != null )
        {
            fingerprintDialogFragment.showErrorAlert();
            fingerprintDialogFragment.showEnterCodeButton();
        }
        else
        {
            logger.warn("fingerprintDialogFragment is *null*");
        }
    }

    /**
     * Makes the same dialog changes as a failed match; only the trigger differs.
     */
    void displayUnknownError()
    {
        if ( fingerprintDialogFragment != null )
        {
            fingerprintDialogFragment.showErrorAlert();
            fingerprintDialogFragment.showEnterCodeButton();
        }
        else
        {
            logger.warn("fingerprintDialogFragment is *null*");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_fingerprint_verification );
    }

    @Override
    protected void onPostResume()
    {
        logger.debug("@onPostResume()");

        super.onPostResume();
        prepareForScanning();
    }

    /**
     * A visible dialog is dismissed without committing state, since state is already being saved.
     * prepareForScanning shows a new dialog after the next stop and resume.
     */
    @Override
    protected void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        if ( fingerprintDialogFragment != null && fingerprintDialogFragment.isVisible() )
            fingerprintDialogFragment.dismissAllowingStateLoss();
        else
            logger.warn("fingerprintDialogFragment is *null*");
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        register();
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Stops the scan and detaches the callback from this activity. Clearing scanning lets the
        // next onPostResume start a new scan and dialog.
        fingerprintProvider.destroy();
        fingerprintAuthenticationCallback.destroy();
        scanning = false;

        unregister();
    }

    void onSuccessfulFingerprintScan()
    {
        if ( fingerprintDialogFragment != null )
            fingerprintDialogFragment.dismiss();
        else
            logger.warn("fingerprintDialogFragment is *null*");

        // The result carries no extras; RESULT_OK alone signals a match.
        setResult( RESULT_OK, new Intent()  );
        finish();
    }

    /**
     * An expired trusonafication ends the scan as cancelled, with the reject flag of the cancel
     * button.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onTruEvent( TruEvent event )
    {
        // Other TruEvents, including the in-progress marker, are ignored here.
        if ( event.equals( TruEvents.EXPIRED_TRUSONAFICATION ) )
        {
            fingerprintDialogFragment.dismiss();
            setResult( RESULT_CANCELED, new Intent().putExtra( "reject_flag", true ) );
            finish();
        }
    }

    @Override
    public void register()
    {
        // Paired with unregister in onStop, so expiry is acted on only while the activity is
        // started.
        EventBus.getDefault().register( this );
    }

    @Override
    public void unregister()
    {
        EventBus.getDefault().unregister( this );
    }
}

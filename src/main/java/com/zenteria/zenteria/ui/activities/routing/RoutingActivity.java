/*
 * Entry activity that decides which screen comes next from the launching intent. onCreate builds
 * the component and injects the delegate, analytics and secure device. onStart checks Google Play
 * services and then routes the current intent, or sends the user to the welcome screen. Routing
 * reads the extras and data, both reset to empty when launched from history, and classifies the
 * URI. With a device fingerprint it dispatches by link type; without one, or for Branch links, it
 * starts a Branch session whose callback forwards to splash or welcome. onNewIntent stores the new
 * intent and can re-initialise Branch.
 */
package com.zenteria.zenteria.ui.activities.routing;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.zenteria.R;
import com.zenteria.zenteria.analytics.AnalyticsWrapper;
import com.zenteria.zenteria.analytics.FirebaseCustomEvent;
import com.zenteria.zenteria.branch_io.BranchIODataParser;
import com.zenteria.zenteria.cache.DeepLinkData;
import com.zenteria.zenteria.crypto.device.SecureDevice;
import com.zenteria.zenteria.crypto.device.SecureDeviceModule;
import com.zenteria.zenteria.crypto.keys.KeyPairsModule;
import com.zenteria.zenteria.safetynet.SafetyNetDelegate;
import com.zenteria.zenteria.ui.annotations.DeepLinkType;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RoutingActivity
        extends AppCompatActivity {
    private static final Logger logger = LoggerFactory.getLogger ( RoutingActivity.class );

    /**
     * Shared by init and reInit. A null result or any error goes to splash with the intent's
     * extras; otherwise the Branch fields are copied into extras before splash or welcome is
     * chosen.
     */
    private Branch.BranchReferralInitListener branchReferralInitListener = new Branch.BranchReferralInitListener () {
        @Override
        public void onInitFinished ( JSONObject linkProperties, BranchError error ) {
            logger.debug ( "@onInitFinished - Branch session" );
            logger.trace ( "linkProperties: {}", linkProperties );
            logger.debug ( "BranchError: {}", error );

            if ( linkProperties == null || error != null ) {
                handleBranchError ( error );
            }
            else {
                extractFieldsAndProceed ( linkProperties );
            }
        }
    };
    /**
     * These fields are set only when component.inject runs in onCreate, so they are read from
     * onStart onward.
     */
    AnalyticsWrapper analyticsWrapper;
    RoutingDelegate  routingDelegate;
    @Nullable
    SecureDevice secureDevice;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        logger.debug ( "@onCreate(bundle)" );
        super.onCreate ( savedInstanceState );

        // A new component is built on every onCreate, including after recreation, so each activity
        // instance gets its own delegate and secure device.
        RoutingActivityComponent component =
                DaggerRoutingActivityComponent
                        .builder ()
                        .routingActivityModule ( new RoutingActivityModule ( this ) )
                        .keyPairsModule ( new KeyPairsModule () )
                        .secureDeviceModule ( new SecureDeviceModule ( this ) )
                        .build ();

        component.inject ( this );
    }

    @Override
    protected void onStart () {
        super.onStart ();

        // Routing runs on every onStart, so coming back to this activity routes the current intent
        // again.
        if ( SafetyNetDelegate
                .get ()
                .hasValidGooglePlayServices ( this ) ) {
            routeIntent ( getIntent () );
        }
        else {
            logger.warn ( "Google play services not available: going to welcome-activity" );
            routingDelegate.goToWelcomeActivity ( Bundle.EMPTY, Uri.EMPTY, false );
        }
    }

    @Override
    protected void onNewIntent ( Intent intent ) {
        super.onNewIntent ( intent );
        // setIntent makes later getIntent calls, including those in the Branch callback, read this
        // new intent.
        setIntent ( intent );

        // Branch is re-initialised only when the extra is present and true; any other new intent
        // is just stored.
        if ( intent != null &&
             intent.hasExtra ( "branch_force_new_session" ) &&
             intent.getBooleanExtra ( "branch_force_new_session", false ) ) {

            Branch
                    .sessionBuilder ( this )
                    .withCallback ( branchReferralInitListener )
                    .reInit ();
        }
    }

    @Override
    protected void onDestroy () {
        logger.debug ( "@onDestroy()" );
        super.onDestroy ();
        // Releases the delegate's reference to this activity once the activity is torn down.
        routingDelegate.destroy ();
    }

    void routeIntent ( Intent intent ) {
        Bundle extras = getExtras ( intent );
        Uri    data   = getData ( intent );

        determineFlow ( extras, data );
    }

    private void initBranchSession () {
        Branch
                .sessionBuilder ( this )
                .withCallback ( branchReferralInitListener )
                .withData ( getIntent () != null ? getIntent ().getData () : null )
                .init ();
    }

    /**
     * The parser writes the registration id, nonce and region from the link properties into
     * extras. Only whether a registration id is present decides between splash with those extras
     * and welcome with an empty bundle.
     */
    private void extractFieldsAndProceed ( JSONObject linkProperties ) {
        Bundle extras = getExtras ( getIntent () );

        BranchIODataParser branchIODataParser = new BranchIODataParser ();

        branchIODataParser
                .extractAndSetMagicRegistrationId ( linkProperties, extras );

        branchIODataParser
                .extractAndSetNonce ( linkProperties, extras );

        branchIODataParser
                .extractAndSetRegion ( linkProperties, extras );

        if ( branchIODataParser.containsMagicRegistrationId ( extras ) ) {
            routingDelegate.goToSplashActivity ( extras );
        }
        else {
            logger.warn ( "secure-device is invalid or missing device-fingerprint" );
            routingDelegate.goToWelcomeActivity ( Bundle.EMPTY, Uri.EMPTY, false );
        }
    }

    private void handleBranchError ( BranchError error ) {
        logger.error ( "Error while initializing branch session: {}", error );

        // On a Branch failure the user still reaches splash, carrying whatever extras the intent
        // had.
        Bundle extras = getExtras ( getIntent () );
        routingDelegate.goToSplashActivity ( extras );
    }

    /**
     * extras always comes from getExtras, which returns either the intent's bundle or a new one,
     * so the puts below never write to Bundle.EMPTY.
     */
    private void determineFlow ( @NonNull Bundle extras, @NonNull Uri data ) {
        String  payload      = getPayload ( data );
        int     deepLinkType = getDeepLinkType ( data );

        // Both keys are added before dispatch, so the unknown and gateway splash navigations carry
        // the link type and the payload, which may be null.
        extras.putInt ( "deep_link_key", deepLinkType );
        extras.putString ( "payload_key", payload );

        logger.trace ( "Passed in URI => {}", data );
        logger.trace ( "Extracted payload => {}", payload );
        logger.debug ( "DeepLinkType => {}", deepLinkType );

        // Without a fingerprint, every link type, gateway links included, goes through a Branch
        // session.
        if ( hasLegacyDeviceFingerprint () ) {
            logger.debug ( "has secure-device with device-fingerprint" );
            logger.trace ( "device-fingerprint: {}", secureDevice.getDeviceFingerprint () );

            switch ( deepLinkType ) {
                // unknown deep link
                case DeepLinkType.UNKNOWN_LINK:
                    routingDelegate.goToSplashActivity ( extras );
                    break;

                // gateway or legacy gateway deep link
                case DeepLinkType.GATEWAY_LINK:
                    // Only gateway links store the payload in DeepLinkData and log the DEEPLINK
                    // analytics event.
                    DeepLinkData
                            .getInstance ()
                            .setPayload ( payload );

                    routingDelegate.goToSplashActivity ( extras );

                    analyticsWrapper.logEvent ( FirebaseCustomEvent.DEEPLINK );
                    break;

                // An email-verified link drops all extras, including the two keys just added.
                case DeepLinkType.EMAIL_VERIFIED_LINK:
                    routingDelegate.goToSplashActivity ( Bundle.EMPTY );
                    break;

                // branch deep link
                case DeepLinkType.BRANCH_LINK:
                    handleBranchDeepLink ();
                    break;

                default:
                    break;
            }
        }
        else {
            handleBranchDeepLink ();
        }
    }

    private void handleBranchDeepLink () {
        initBranchSession ();
    }

    /**
     * Path prefixes are checked before the host. A Branch-host URI whose path matches a gateway
     * prefix is treated as a gateway link. Null path or host become empty strings, so Uri.EMPTY
     * does not throw.
     */
    private int getDeepLinkType ( @NonNull Uri data ) {
        String uriPath = StringUtils.trimToEmpty ( data.getPath () );
        String uriHost = StringUtils.trimToEmpty ( data.getHost () );
        int    type;

        // Both prefixes come from string resources. The legacy prefix yields the same GATEWAY_LINK
        // type, so callers cannot tell the two kinds apart.
        String gatewayDeepLinkPrefix       = getString ( R.string.deep_link_gateway_suffix_uri );
        String legacyGatewayDeepLinkPrefix = getString ( R.string.legacy_deep_link_suffix_uri );

        if ( uriPath.startsWith ( gatewayDeepLinkPrefix ) ) {
            logger.debug ( "Gateway deep link detected!" );
            type = DeepLinkType.GATEWAY_LINK;
        }
        else if ( uriPath.startsWith ( legacyGatewayDeepLinkPrefix ) ) {
            logger.debug ( "Legacy gateway deep link detected!" );
            type = DeepLinkType.GATEWAY_LINK;
        }
        else if ( uriHost.equals ( getString ( R.string.branch_deep_link_host ) ) ) {
            // branch links are not recorded in DeepLinkData
            return DeepLinkType.BRANCH_LINK;
        }
        else {
            logger.warn ( "unknown deep link detected - {}", data );
            type = DeepLinkType.UNKNOWN_LINK;
        }

        // Each call that reaches here overwrites the stored type, so a later unknown link replaces
        // an earlier gateway type.
        DeepLinkData
                .getInstance ()
                .setDeepLinkType ( type );

        return type;
    }

    /**
     * True only when a SecureDevice was injected and it reports a fingerprint; this decides
     * between dispatch by type and always using Branch.
     */
    private boolean hasLegacyDeviceFingerprint () {
        return secureDevice != null && secureDevice
                .getDeviceFingerprint () != null;
    }

    /**
     * Takes the decoded payload query parameter and trims it. For example payload=%20abc%20 gives
     * abc, while a missing or blank parameter gives null.
     */
    private String getPayload ( @NonNull Uri data ) {
        String payload = data.getQueryParameter ( "payload" );
        return StringUtils.trimToNull ( payload );
    }

    /**
     * Tests the launched-from-history bit with a mask, so other flags set alongside it do not
     * change the result.
     */
    private boolean wasLaunchedFromAppManager () {
        int     flags                   = getIntent ().getFlags ();
        int     launchedFromHistory     = Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
        boolean isLaunchedFromAppManger = (flags & launchedFromHistory) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;

        logger.debug ( "Routing activity launched from app manager? {}", isLaunchedFromAppManger );

        return isLaunchedFromAppManger;
    }

    /**
     * When launched from history, the intent's extras are replaced by an empty bundle, so that
     * launch's old extras are not routed again. getData does the same for the URI.
     */
    private Bundle getExtras ( Intent intent ) {
        Bundle extras = intent.getExtras ();
        boolean wasLaunchedFromAppManger = wasLaunchedFromAppManager ();

        if ( extras == null || wasLaunchedFromAppManger ) {
            extras = new Bundle ();
        }

        return extras;
    }

    private Uri getData ( Intent intent ) {
        Uri data = intent.getData ();
        boolean wasLaunchedFromAppManger = wasLaunchedFromAppManager ();

        // Callers always get a non-null Uri, so determineFlow can read path, host and query
        // without null checks.
        if ( data == null || wasLaunchedFromAppManger ) {
            data = Uri.EMPTY;
        }

        return data;
    }
}

/*
 * Stand-in for the Passport SDK's scanner, because that SDK is a separate product that is not
 * served here. PassportSdkDelegate finds it by this class name and hands the scan on to start();
 * there is no passport reader behind it, so start() only logs what it was given, to the
 * platform log (tag "PassportScanner"), as an SDK of its own would.
 */
package com.zenteria.android.passport.api;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.android.passport.PassportScanHandler;

public class PassportScanner {

    private static final String TAG = "PassportScanner";

    public void start(AppCompatActivity activity, PassportScanHandler passportScanHandler) {
        Log.i(TAG, "Passport scan started from " + activity + " for " + passportScanHandler + "; no passport reader is present");
    }
}

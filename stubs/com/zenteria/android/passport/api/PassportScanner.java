/*
 * Stand-in for the Passport SDK's scanner, because that SDK is a separate product that is not
 * served here. PassportSdkDelegate finds it by this class name and hands the scan on to start();
 * there is no passport reader behind it, so start() only logs what it was given.
 */
package com.zenteria.android.passport.api;

import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.android.passport.PassportScanHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PassportScanner {

    private static final Logger logger = LoggerFactory.getLogger(PassportScanner.class);

    public void start(AppCompatActivity activity, PassportScanHandler passportScanHandler) {
        logger.info("Passport scan started from {} for {}; no passport reader is present", activity, passportScanHandler);
    }
}

/*
 * Starts the optional passport scanner only when its SDK class can be loaded. The shared instance
 * probes the configured class name with Class.forName when it is constructed, and creates a
 * PassportScanner only if the probe succeeds. init then starts that scanner, or only logs a
 * warning if there is none. A test-only reset clears the scanner.
 */
package com.zenteria.android.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AppCompatActivity;

import com.zenteria.android.passport.PassportScanHandler;
import com.zenteria.android.passport.api.PassportScanner;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Abstracts the delegation of passport scanning operations
 * to the Zenteria Android Passport SDK.
 *
 */
class PassportSdkDelegate {

  private final static String SDK_CLASSPATH = "com.zenteria.android.passport.api.PassportScanner";


  static private final Logger logger = LoggerFactory.getLogger(PassportSdkDelegate.class);

  /**
   * Built eagerly when the class initializes, so the class probe and the scanner creation happen
   * once for the shared instance.
   */
  private static final PassportSdkDelegate INSTANCE = new PassportSdkDelegate(SDK_CLASSPATH);

  static PassportSdkDelegate get() { return INSTANCE; }


  private String sdkClasspath;
  private @Nullable PassportScanner passportScanner;

  PassportSdkDelegate(@NonNull String sdkClasspath) {
    // Validate.notBlank rejects a null, empty or whitespace-only name before the class lookup
    // runs.
    this.sdkClasspath = Validate.notBlank(sdkClasspath);

    if (passportSdkFound())
      passportScanner = new PassportScanner();
  }


  void init(final AppCompatActivity context, PassportScanHandler passportCallback) {
    if (passportScanner != null) {
      passportScanner.start(context, passportCallback);
    } else {
      logger.warn("Zenteria Passport SDK is not available");
    }
  }

  boolean passportSdkFound() {
    boolean passportSdkFound;

    try {
      Class.forName(sdkClasspath);
      passportSdkFound = true;
    } catch (ClassNotFoundException e) {
      logger.warn("Zenteria Passport SDK is not available");
      passportSdkFound = false;
    }
    return passportSdkFound;
  }

  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  void resetPassportScanner() {
    passportScanner = null;
  }

}

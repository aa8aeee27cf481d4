/*
 * Stand-in for the Passport SDK's scan handler, because that SDK is a separate product that is not
 * served here. The SDK calls back the app's implementation with a scan's outcome; no code of this
 * project calls it, so it names no callbacks.
 */
package com.zenteria.android.passport;

public interface PassportScanHandler {
}
